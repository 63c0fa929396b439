/**
 * GridFiller spreads scattered values (such as a value at each sonde
 * location) over a grid of cells covering the map view of a ProjectionData
 * object.  The grid is indexed [horizontal cell][vertical cell], and cells
 * without a value hold -32768.
 *
 */
public class GridFiller {

   /**
    * Each grid cell is this many positions across when the locations are placed.
    */
   private static final int CELL_RESOLUTION = 100;

/**
 * Fills each cell with the mean of the values whose locations fall in it.
 *
 * @param num_horizontal the number of cells across
 * @param num_vertical the number of cells down
 * @param latitudes the latitude of each value
 * @param longitudes the longitude of each value
 * @param values the values, -32768 when missing
 * @param proj_data the map view the grid covers
 *
 * @return the grid, -32768 in cells without a value
 *
 */
public static float[][] dataPointFill(int num_horizontal, int num_vertical,
        float[] latitudes, float[] longitudes, float[] values,
        ProjectionData proj_data) {
   // Per-cell running sum and count; means are taken only after every value is placed.
   float[][] sums  = new float[num_horizontal][num_vertical];
   int[][]   count = new int[num_horizontal][num_vertical];
   // Sizing the projection at CELL_RESOLUTION positions per cell places each location within a
   // cell; 10 cells across makes the view 1000 positions wide.
   Projection projection = new Projection(proj_data, num_horizontal*CELL_RESOLUTION,
                                          num_vertical*CELL_RESOLUTION);
   for (int n=0; n < values.length; n++) {
      // A value is skipped if it, or either coordinate, holds the missing marker.
      if ((values[n] != -32768.0f) && (latitudes[n] != -32768.0f) &&
          (longitudes[n] != -32768.0f)) {
         java.awt.Point point = projection.getXY(latitudes[n], longitudes[n]);
         // Math.floor, not an int cast, keeps positions left of or above the view out: x = 345
         // gives cell 3, but x = -50 gives -1, rejected below, where a cast would give 0.
         int i = (int) Math.floor(point.x / (double) CELL_RESOLUTION);
         int j = (int) Math.floor(point.y / (double) CELL_RESOLUTION);
         // Locations off the grid are dropped, not clamped into an edge cell.
         if ((i >= 0) && (i < num_horizontal) && (j >= 0) && (j < num_vertical)) {
            sums[i][j] += values[n];
            count[i][j]++;
         }
      }
   }
   float[][] grid = new float[num_horizontal][num_vertical];
   for (int i=0; i < num_horizontal; i++) {
      for (int j=0; j < num_vertical; j++) {
         // Example: values 2 and 4 in one cell give 3; cells never hit, and so every cell for an
         // empty input, get the missing marker.
         grid[i][j] = (count[i][j] > 0) ? sums[i][j] / count[i][j] : -32768.0f;
      }
   }
   return grid;
}

/**
 * Fills every cell by Shepard's method: the mean of all values weighted by
 * the inverse square of their distance (in cells) from the cell centre.  A
 * value at the centre itself is taken as it is.
 *
 * @param num_horizontal the number of cells across
 * @param num_vertical the number of cells down
 * @param latitudes the latitude of each value
 * @param longitudes the longitude of each value
 * @param values the values, -32768 when missing
 * @param proj_data the map view the grid covers
 *
 * @return the grid, all -32768 when there is no value
 *
 */
public static float[][] shepardsMethod(int num_horizontal, int num_vertical,
        float[] latitudes, float[] longitudes, float[] values,
        ProjectionData proj_data) {
   Projection projection = new Projection(proj_data, num_horizontal*CELL_RESOLUTION,
                                          num_vertical*CELL_RESOLUTION);
   // Usable values are packed at the front of xs, ys and vs, and num counts them; entries past num
   // are never read.
   int num = 0;
   float[] xs = new float[values.length];
   float[] ys = new float[values.length];
   float[] vs = new float[values.length];
   for (int n=0; n < values.length; n++) {
      if ((values[n] != -32768.0f) && (latitudes[n] != -32768.0f) &&
          (longitudes[n] != -32768.0f)) {
         java.awt.Point point = projection.getXY(latitudes[n], longitudes[n]);
         // Positions are kept in cell units, so cell (i, j) has its centre at (i + 0.5, j + 0.5).
         xs[num] = point.x / (float) CELL_RESOLUTION;
         ys[num] = point.y / (float) CELL_RESOLUTION;
         vs[num] = values[n];
         num++;
      }
   }
   float[][] grid = new float[num_horizontal][num_vertical];
   for (int i=0; i < num_horizontal; i++) {
      for (int j=0; j < num_vertical; j++) {
         grid[i][j] = -32768.0f;
         double sum = 0.0, weights = 0.0;
         // Every usable value weighs on every cell, even one projected off the grid, so the work
         // grows as cells times values.
         for (int n=0; n < num; n++) {
            double dx = xs[n] - (i + 0.5);
            double dy = ys[n] - (j + 0.5);
            double d2 = dx*dx + dy*dy;
            // Within 0.001 cells of the centre a value replaces whatever was summed and ends the
            // loop, avoiding a division by nearly zero; of several values there, the first reached
            // wins.
            if (d2 < 1.0e-6) {
               sum = vs[n];
               weights = 1.0;
               break;
            }
            // Example: 10 at distance 1 and 20 at distance 2 have weights 1 and 0.25, giving (10 +
            // 5) / 1.25 = 12.
            sum     += vs[n] / d2;
            weights += 1.0 / d2;
         }
         // weights stays 0 only when no value is usable, which leaves the marker.
         if (weights > 0.0) grid[i][j] = (float) (sum / weights);
      }
   }
   return grid;
}

} /* GridFiller() */
