/*
 * Reads the drift of each displayed sonde straight from the drift file and joins its launch point
 * and drift positions into one red path on the map. The launch latitudes and longitudes come from
 * PdispLocationPlotter through readLocations, which draw calls first. Each displayed record is
 * then found by seeking to its fixed-size block in the drift file. Missing positions are skipped,
 * and segments that leave the map or jump across it are dropped before the path is stroked.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;

/**
 * SondeDriftPlotter draws the balloon drift of each displayed sonde on a
 * geographic map: a line from the launch location through the drift
 * positions.  The drift file holds 359 floats per record: the number of
 * levels, four values about the pressure extremes, then 118 latitudes, 118
 * longitudes and 118 pressures, -32768 when missing.
 *
 */
public class SondeDriftPlotter extends PdispLocationPlotter {

   private String drift_filename;

   /**
    * Each record is 359 big-endian floats, or 1436 bytes, so record i starts at byte i * 1436.
    */
   private static final int   VALUES_PER_RECORD = 359;
   /**
    * Index 0 is the level count and indices 1 to 4 the pressure values, so latitudes fill indices
    * 5 to 122 and longitudes 123 to 240; the pressures from 241 on are read but not used here.
    */
   private static final int   LATITUDE_START    = 5;
   private static final int   LONGITUDE_START   = 123;
   private static final int   MAX_LEVELS        = 118;
   private static final Color DRIFT_COLOR       = Color.red;

/**
 * SondeDriftPlotter constructor.
 *
 * @param lat_filename the launch latitude file (one float per record)
 * @param lon_filename the launch longitude file (one float per record)
 * @param drift_filename the drift file (359 floats per record)
 * @param number_of_records the number of records in the files
 *
 */
public SondeDriftPlotter(String lat_filename, String lon_filename,
        String drift_filename, int number_of_records) {
   super(lat_filename, lon_filename, DRIFT_COLOR, "", number_of_records, false);
   this.drift_filename = drift_filename;
}

/**
 * Draws the drift lines of the displayed records.  Only the drift of the
 * displayed records is read from the drift file.
 *
 * @param g the graphics object to draw on
 * @param projection the projection of the map, made for a map of w by h
 *        pixels
 * @param x the x coordinate of the map's top left corner in g
 * @param y the y coordinate of the map's top left corner in g
 * @param w the width of the map
 * @param h the height of the map
 * @param display one bit per record, set when the record is shown
 * @param spot_size the circle size (1 to 10), not used for lines
 *
 */
public void draw(Graphics2D g, Projection projection, int x, int y,
        int w, int h, BitSet display, int spot_size) {
   // Fills latitudes and longitudes, which hold the launch points used as the start of each line.
   readLocations();
   GeneralPath path = new GeneralPath();
   byte[] buf = new byte[VALUES_PER_RECORD*4];
   float[] values = new float[VALUES_PER_RECORD];
   try {
      RandomAccessFile file = new RandomAccessFile(drift_filename, "r");
      // Walks only the set bits and stops at the first one beyond the last record, so bits past
      // number_of_records are ignored.
      for (int i = display.nextSetBit(0); (i >= 0) && (i < number_of_records);
           i = display.nextSetBit(i+1)) {
         // The long cast keeps the offset from overflowing int for large record numbers; e.g.
         // record 3 starts at byte 4308.
         file.seek((long) i * buf.length);
         // A record past the end of the file throws EOFException, which ends the loop in the catch
         // below; the path built so far is still drawn.
         file.readFully(buf);
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf));
         for (int j=0; j < VALUES_PER_RECORD; j++) values[j] = in.readFloat();
         // The count is capped at 118 levels; a count of zero or below draws no drift for that
         // record.
         int count = Math.min((int) values[0], MAX_LEVELS);
         Point last = null;
         // A missing launch point leaves last null, so the line starts at the first drift position
         // present.
         if ((latitudes[i] != -32768.0f) && (longitudes[i] != -32768.0f)) {
            last = projection.getXY(latitudes[i], longitudes[i]);
         }
         for (int j=0; j < count; j++) {
            float lat = values[LATITUDE_START+j];
            float lon = values[LONGITUDE_START+j];
            // Missing positions are passed over without resetting last, so the line bridges the
            // gap to the next position present.
            if ((lat != -32768.0f) && (lon != -32768.0f)) {
               Point point = projection.getXY(lat, lon);
               // Segments with an end outside the map, or that cross the edge where
               // longitudes wrap, are left out.
               if ((last != null) && inside(last, w, h) && inside(point, w, h) &&
                   (Math.abs(last.x - point.x) < w/3)) {
                  // Each kept segment is its own subpath, so a dropped segment leaves a break.
                  // With a map 900 pixels wide, a step of 300 pixels or more is taken as a wrap.
                  path.moveTo(x+last.x, y+last.y);
                  path.lineTo(x+point.x, y+point.y);
               }
               // last advances even when the segment was dropped, so the next segment starts from
               // this point.
               last = point;
            }
         }
      }
      file.close();
   }
   catch (IOException e) {
      e.printStackTrace();
   }
   // The whole path is stroked once, after the file has been read.
   g.setStroke(new BasicStroke(1.0f));
   g.setColor(DRIFT_COLOR);
   g.draw(path);
}

/**
 * Tells whether a map pixel lies on a map of w by h pixels.
 *
 */
private static boolean inside(Point point, int w, int h) {
   // Edges count as inside, so points at x = w or y = h are kept.
   return ((point.x >= 0) && (point.x <= w) && (point.y >= 0) && (point.y <= h));
}

} /* SondeDriftPlotter() */
