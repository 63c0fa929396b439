/*
 * calculateContour finds the range of the grid and splits it into equal levels. It then builds a
 * node grid padded by one column and row at each side. For each level it draws the parts of each
 * cell that are at or above the level, merges them into an Area and splits that Area into rings
 * with addRings. Finally it sorts the rings of all levels together by size. getColorScale blends
 * between the anchor colours of the chosen scale. The only state is the grid and the scale number,
 * and setColorScale takes effect on the next calculateContour.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * ContourCreator makes filled contours of a grid of values.  The grid
 * (data_grid[horizontal cell][vertical cell], -32768 when missing) is
 * spread over an image, each value at the centre of its cell, and the area
 * at or above each contour level is traced by linear interpolation between
 * neighbouring cells.  The rings of those areas are returned as
 * ContourPolygon objects in the order they are to be filled: each ring
 * inside another comes after it, so filling them in turn with the colour
 * of their interval gives every part of the image the colour of its value.
 * The colour scales are also kept here.
 *
 */
public class ContourCreator {

   private float[][] data_grid;
   private int       num_horizontal, num_vertical;
   /**
    * Starts at 1 (Rainbow); numbers outside 1 to 3 fall back to the first scale in getColorScale.
    */
   private int       color_scale;

   /**
    * The names of the colour scales, in the order of their numbers 1, 2, 3.
    */
   private static final String[] COLOR_SCALE_NAMES =
      { "Rainbow", "Blue - White - Red", "Grayscale" };
   /**
    * The colours each scale runs through, from the lowest value to the highest.
    */
   private static final Color[][] COLOR_SCALE_COLORS = {
      { new Color(128,0,255), Color.blue, Color.cyan, Color.green, Color.yellow,
        Color.orange, Color.red },
      { Color.blue, Color.white, Color.red },
      { Color.white, Color.black } };

/**
 * ContourCreator constructor.
 *
 * @param data_grid the values, indexed [horizontal cell][vertical cell],
 *        -32768 when missing
 * @param num_horizontal the number of cells across
 * @param num_vertical the number of cells down
 *
 */
public ContourCreator(float[][] data_grid, int num_horizontal, int num_vertical) {
   this.data_grid      = data_grid;
   this.num_horizontal = num_horizontal;
   this.num_vertical   = num_vertical;
   color_scale         = 1;
}

/**
 * Sets the colour scale used for the contours.
 *
 * @param color_scale the scale number, from 1 (the first name of
 *        getColorScaleNames)
 *
 */
public void setColorScale(int color_scale) {
   this.color_scale = color_scale;
}

/**
 * Gets the names of the colour scales.  Name i belongs to scale number i+1.
 *
 * @return the names
 *
 */
public static String[] getColorScaleNames() {
   // Hands out a copy, so callers cannot change the shared names.
   return COLOR_SCALE_NAMES.clone();
}

/**
 * Gets the colours of a colour scale, evenly spread from its lowest to its
 * highest colour.
 *
 * @param color_scale the scale number, from 1; an unknown number gives the
 *        first scale
 * @param number_of_colors the number of colours wanted
 *
 * @return the colours, lowest value first
 *
 */
public static Color[] getColorScale(int color_scale, int number_of_colors) {
   Color[] anchors = COLOR_SCALE_COLORS[0];
   if ((color_scale >= 1) && (color_scale <= COLOR_SCALE_COLORS.length)) {
      anchors = COLOR_SCALE_COLORS[color_scale-1];
   }
   // A count below 1 is treated as 1, which gives only the scale's lowest colour.
   int n = Math.max(1, number_of_colors);
   Color[] colors = new Color[n];
   for (int i=0; i < n; i++) {
      // This spreads the colours evenly over the anchors. For example, Blue - White - Red (3
      // anchors) with 5 colours gives positions 0, 0.5, 1, 1.5 and 2.
      float position = (n == 1) ? 0.0f : i * (anchors.length-1) / (float) (n-1);
      // Capping k at anchors.length-2 lets the last position use the final pair with f = 1 instead
      // of indexing past the end. For example, position 2 with 3 anchors gives k = 1 and f = 1,
      // which is exactly red.
      int k = Math.min((int) position, anchors.length-2);
      float f = position - k;
      Color c1 = anchors[k];
      Color c2 = anchors[k+1];
      // Each channel is blended linearly. For example, blue (0,0,255) and white (255,255,255) at f
      // = 0.5 give (128,128,255) after rounding 127.5 up.
      colors[i] = new Color(Math.round(c1.getRed()   + f * (c2.getRed()   - c1.getRed())),
                            Math.round(c1.getGreen() + f * (c2.getGreen() - c1.getGreen())),
                            Math.round(c1.getBlue()  + f * (c2.getBlue()  - c1.getBlue())));
   }
   return colors;
}

/**
 * Calculates the contours of the grid over an image.
 *
 * @param number_of_intervals the number of equal intervals the data range
 *        is split into; each interval starts at a contour level
 * @param image_height the height of the contour image in pixels
 * @param image_width the width of the contour image in pixels
 *
 * @return the contours, or null when the grid holds no value
 *
 */
public ContourData calculateContour(int number_of_intervals, int image_height,
        int image_width) {
   float min_value =  Float.MAX_VALUE;
   float max_value = -Float.MAX_VALUE;
   for (int i=0; i < num_horizontal; i++) {
      for (int j=0; j < num_vertical; j++) {
         // A value of -32768 marks a missing cell and stays out of the range.
         if (data_grid[i][j] != -32768.0f) {
            min_value = Math.min(min_value, data_grid[i][j]);
            max_value = Math.max(max_value, data_grid[i][j]);
         }
      }
   }
   // The bounds remain crossed only when no cell holds a value, so there is no range to contour.
   if (min_value > max_value) return null;
   int n = Math.max(1, number_of_intervals);
   // Levels start at the minimum and step up, so the maximum itself is never a level. For example,
   // a range of 0 to 10 with 4 intervals gives levels 0, 2.5, 5 and 7.5. If min equals max, every
   // level equals min.
   float step = (max_value - min_value) / n;
   float[] levels = new float[n];
   for (int k=0; k < n; k++) {
      levels[k] = min_value + k * step;
   }

   // Nodes: the cell centres, plus a row and column at each image edge that repeat the
   // outermost cells, so the contours cover the whole image.
   float[] xs = new float[num_horizontal+2];
   float[] ys = new float[num_vertical+2];
   float cell_w = image_width  / (float) num_horizontal;
   float cell_h = image_height / (float) num_vertical;
   // For example, an image 100 wide with 4 cells puts the inner nodes at 12.5, 37.5, 62.5 and
   // 87.5, while xs[0] stays 0 and the last node is at 100.
   for (int i=1; i <= num_horizontal; i++) xs[i] = (i - 0.5f) * cell_w;
   for (int j=1; j <= num_vertical; j++)   ys[j] = (j - 0.5f) * cell_h;
   xs[num_horizontal+1] = image_width;
   ys[num_vertical+1]   = image_height;
   float[][] nodes = new float[num_horizontal+2][num_vertical+2];
   for (int i=0; i < xs.length; i++) {
      for (int j=0; j < ys.length; j++) {
         // Clamping i-1 and j-1 into the grid makes the padding nodes at index 0 and num+1 copy
         // the first and last cell.
         float v = data_grid[Math.max(0, Math.min(num_horizontal-1, i-1))]
                            [Math.max(0, Math.min(num_vertical-1, j-1))];
         // NaN makes addCellPart count a missing node as below every level.
         nodes[i][j] = (v == -32768.0f) ? Float.NaN : v;
      }
   }

   Vector rings = new Vector();
   for (int k=0; k < n; k++) {
      GeneralPath path = new GeneralPath();
      // Each pair of neighbouring nodes in both directions bounds one quad, so every level visits
      // (num_horizontal+1) by (num_vertical+1) quads.
      for (int i=0; i+1 < xs.length; i++) {
         for (int j=0; j+1 < ys.length; j++) {
            addCellPart(path, xs, ys, nodes, i, j, levels[k]);
         }
      }
      // Building an Area joins the pieces of neighbouring quads, which meet at identical crossing
      // points, into whole outer rings and holes for this level.
      addRings(rings, new Area(path), k, EdgeUtils.oneDigit(levels[k]));
   }

   // Larger rings first: a ring inside another is always smaller, so it is filled later.
   Object[] sorted = rings.toArray();
   // Each element is {ContourPolygon, double[]{size}}; comparing o2 against o1 puts the largest
   // size first.
   Arrays.sort(sorted, new Comparator() {
      public int compare(Object o1, Object o2) {
         return Double.compare(((double[]) ((Object[]) o2)[1])[0],
                               ((double[]) ((Object[]) o1)[1])[0]);
      }
   });
   ContourPolygon[] polygons = new ContourPolygon[sorted.length];
   for (int i=0; i < sorted.length; i++) {
      polygons[i] = (ContourPolygon) ((Object[]) sorted[i])[0];
   }
   // One colour per level, so a ring's interval number is also its colour index.
   return new ContourData(polygons, levels, getColorScale(color_scale, n),
                          min_value, max_value, new Dimension(image_width, image_height));
}

/**
 * Adds to the path the part of one cell between four nodes whose values
 * are at or above the level.
 *
 */
private void addCellPart(GeneralPath path, float[] xs, float[] ys,
        float[][] nodes, int i, int j, float level) {
   // The corners are listed in order around the quad, so stepping from c to c+1 follows its edges.
   int[] ci = { i, i+1, i+1, i };
   int[] cj = { j, j, j+1, j+1 };
   boolean[] above = new boolean[4];
   int count = 0;
   for (int c=0; c < 4; c++) {
      float v = nodes[ci[c]][cj[c]];
      // A missing node (NaN) never counts as at or above the level.
      above[c] = (!Float.isNaN(v) && (v >= level));
      if (above[c]) count++;
   }
   // A quad with no corner at or above the level adds nothing; one with all four adds its full
   // rectangle.
   if (count == 0) return;
   boolean started = false;
   // The walk emits each corner at or above the level and each edge crossing in order around the
   // quad. With two diagonal corners above, it gives one six-point outline joining them.
   for (int c=0; c < 4; c++) {
      int d = (c + 1) % 4;
      if (above[c]) {
         started = addPoint(path, started, xs[ci[c]], ys[cj[c]]);
      }
      if (above[c] != above[d]) {
         // The crossing is always worked out from the same end of the edge, so the two cells
         // that share the edge get exactly the same point.
         int a = c, b = d;
         // a becomes the corner with the smaller i, or the smaller j when i is equal.
         if ((ci[b] < ci[a]) || ((ci[b] == ci[a]) && (cj[b] < cj[a]))) {
            a = d;
            b = c;
         }
         float va = nodes[ci[a]][cj[a]];
         float vb = nodes[ci[b]][cj[b]];
         // If an end of the edge is missing, the crossing goes at the middle of the edge.
         float t = 0.5f;
         if (!Float.isNaN(va) && !Float.isNaN(vb)) {
            // The two ends differ on the above test and neither is NaN, so vb never equals va
            // here. For example, va = 2, vb = 6 and level 3 give t = 0.25.
            t = (level - va) / (vb - va);
         }
         started = addPoint(path, started, xs[ci[a]] + t * (xs[ci[b]] - xs[ci[a]]),
                            ys[cj[a]] + t * (ys[cj[b]] - ys[cj[a]]));
      }
   }
   path.closePath();
}

/**
 * The first point of a quad starts a new subpath; later points join it. The method always returns
 * true, so the caller's flag stays set.
 */
private static boolean addPoint(GeneralPath path, boolean started, float x, float y) {
   if (started) {
      path.lineTo(x, y);
   }
   else {
      path.moveTo(x, y);
   }
   return true;
}

/**
 * Adds each ring of the area at or above level k, with its size, to the
 * Vector.  Outer rings enclose values of interval k; holes enclose values
 * below the level, of interval k-1.  Holes in the lowest level are where
 * values are missing and are left out.
 *
 */
private void addRings(Vector rings, Area area, int k, String label) {
   // Every segment other than SEG_CLOSE is read as one point, which fits the line-only outlines
   // built in calculateContour.
   PathIterator it = area.getPathIterator(null);
   float[] coords = new float[6];
   Polygon polygon = new Polygon();
   double signed_area = 0.0;
   while (!it.isDone()) {
      int type = it.currentSegment(coords);
      if (type == PathIterator.SEG_CLOSE) {
         // This is the shoelace sum, twice the signed area. For example, (0,0), (10,0), (10,10),
         // (0,10) gives +200. Sorting only needs the relative sizes.
         for (int p=0; p < polygon.npoints; p++) {
            int q = (p + 1) % polygon.npoints;
            signed_area += (double) polygon.xpoints[p] * polygon.ypoints[q]
                         - (double) polygon.xpoints[q] * polygon.ypoints[p];
         }
         // Area traces outer rings with a negative signed area and holes with a positive one.
         int interval = (signed_area < 0.0) ? k : k-1;
         // A hole at level 0 would get interval -1 and is dropped; a ring with fewer than three
         // points encloses nothing.
         if ((interval >= 0) && (polygon.npoints > 2)) {
            // The middle vertex of the ring is used, so the label lies on the ring itself.
            Point position = new Point(polygon.xpoints[polygon.npoints/2],
                                       polygon.ypoints[polygon.npoints/2]);
            ContourPolygon ring = new ContourPolygon(polygon, interval, label, position);
            // The size travels with the ring for the sort in calculateContour.
            rings.add(new Object[] { ring, new double[] { Math.abs(signed_area) } });
         }
         polygon = new Polygon();
         signed_area = 0.0;
      }
      else {
         // Coordinates are rounded to whole pixels because Polygon stores ints.
         polygon.addPoint(Math.round(coords[0]), Math.round(coords[1]));
      }
      it.next();
   }
}

} /* ContourCreator() */
