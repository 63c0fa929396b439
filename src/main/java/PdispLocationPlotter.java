/*
 * Plots one data group's record positions on a map as filled circles, each with an optional colour
 * from a code legend and a text label. Positions are loaded lazily: the first draw calls
 * readLocations, which fills parallel arrays from big-endian temporary files and keeps them for
 * every later draw. draw then walks only the records whose bit is set, projects each position
 * present and skips those outside the map rectangle, and drawLegend draws the key separately.
 * getColor, getLabel and readLocations are protected, so subclasses can change how each record is
 * coloured, labelled or loaded.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

/**
 * PdispLocationPlotter draws the locations of one data group on a
 * geographic map.  The locations come from the group's latitude and
 * longitude temporary files (one float per record, -32768 when missing).
 * Each location is a circle in one colour, or in the colour of its code
 * (such as the terrain type) when a code file and a legend are given; a
 * label (such as the satellite name) can be written beside each circle.
 * The sonde plotters extend this class, so the map draws every plotter
 * through it.
 *
 */
public class PdispLocationPlotter {

   /**
    * Paths of the temporary files; code_filename stays null with the one-colour constructor, and
    * readLocations then skips the code file.
    */
   protected String   lat_filename, lon_filename, code_filename;
   protected Color    color;
   protected String   label;
   /**
    * The number of values read from each file, and the bound on the record indexes drawn.
    */
   protected int      number_of_records;
   protected boolean  is_baseline;
   protected int      group_number;
   /**
    * The legend: codes[i] is drawn in code_colors[i] and named code_labels[i].
    * These are null when all locations have one colour.
    */
   protected int[]    codes;
   /**
    * Parallel to codes; the length of code_labels sets the number of legend rows.
    */
   protected String[] code_labels;
   protected Color[]  code_colors;
   /**
    * Read from the files at the first draw.
    */
   protected float[]  latitudes, longitudes;
   /**
    * One code per record, made only when code_filename is set, and compared with codes in
    * getColor.
    */
   protected short[]  location_codes;

   /**
    * Shared by the labels and the legend; draw and drawLegend set it on g each time.
    */
   protected static final Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);

/**
 * PdispLocationPlotter constructor for locations in one colour.
 *
 * @param lat_filename the latitude file (one float per record)
 * @param lon_filename the longitude file (one float per record)
 * @param color the colour of the locations
 * @param label the text written beside each location, or "" for none
 * @param number_of_records the number of records in the files
 * @param is_baseline true if the group is the baseline group
 *
 */
public PdispLocationPlotter(String lat_filename, String lon_filename,
        Color color, String label, int number_of_records,
        boolean is_baseline) {
   this.lat_filename      = lat_filename;
   this.lon_filename      = lon_filename;
   this.color             = color;
   this.label             = label;
   this.number_of_records = number_of_records;
   this.is_baseline       = is_baseline;
}

/**
 * PdispLocationPlotter constructor for locations coloured by a code.
 *
 * @param lat_filename the latitude file (one float per record)
 * @param lon_filename the longitude file (one float per record)
 * @param code_filename the code file (one short per record)
 * @param color_codes a Vector of the int[] codes, the String[] names and
 *        the Color[] colours of the legend, in that order
 * @param label the text written beside each location, or "" for none
 * @param number_of_records the number of records in the files
 * @param is_baseline true if the group is the baseline group
 *
 */
public PdispLocationPlotter(String lat_filename, String lon_filename,
        String code_filename, Vector color_codes, String label,
        int number_of_records, boolean is_baseline) {
   // getColor does not return this colour once codes is set; codes that are not in the legend get
   // black from getColor itself.
   this(lat_filename, lon_filename, Color.black, label, number_of_records,
        is_baseline);
   this.code_filename = code_filename;
   // The casts need exactly these array types at elements 0, 1 and 2; anything else throws
   // ClassCastException here.
   codes       = (int[]) color_codes.elementAt(0);
   code_labels = (String[]) color_codes.elementAt(1);
   code_colors = (Color[]) color_codes.elementAt(2);
}

/**
 * Sets the number of the data group these locations belong to.
 *
 * @param group_number the data group number
 *
 */
public void setGroupNumber(int group_number) {
   this.group_number = group_number;
}

/**
 * Tells whether the locations are coloured by code, so the map shows a
 * legend for them.
 *
 * @return true if a legend is drawn by drawLegend
 *
 */
public boolean hasColorCodes() {
   return (codes != null);
}

/**
 * Draws the locations of the displayed records.
 *
 * @param g the graphics object to draw on
 * @param projection the projection of the map, made for a map of w by h
 *        pixels
 * @param x the x coordinate of the map's top left corner in g
 * @param y the y coordinate of the map's top left corner in g
 * @param w the width of the map
 * @param h the height of the map
 * @param display one bit per record, set when the record is shown
 * @param spot_size the circle size (1 to 10)
 *
 */
public void draw(Graphics2D g, Projection projection, int x, int y,
        int w, int h, BitSet display, int spot_size) {
   // Reads the files only on the first call.
   readLocations();
   // Example: a spot size of 5 gives a circle 8 across with radius 4, centred on the point.
   int diameter = spot_size + 3;
   int radius   = diameter / 2;
   g.setStroke(new BasicStroke(1.0f));
   g.setFont(LABEL_FONT);
   FontMetrics metrics = g.getFontMetrics();
   // nextSetBit returns -1 past the last set bit, which ends the loop; bits at or beyond
   // number_of_records are never drawn.
   for (int i = display.nextSetBit(0); (i >= 0) && (i < number_of_records);
        i = display.nextSetBit(i+1)) {
      if ((latitudes[i] != -32768.0f) && (longitudes[i] != -32768.0f)) {
         Point point = projection.getXY(latitudes[i], longitudes[i]);
         int px = x + point.x;
         int py = y + point.y;
         // Points projected outside the map rectangle are skipped; points on its edges count as
         // inside.
         if ((px >= x) && (px <= x+w) && (py >= y) && (py <= y+h)) {
            g.setColor(getColor(i));
            g.fillOval(px-radius, py-radius, diameter, diameter);
            String text = getLabel(i);
            if (text.length() > 0) {
               g.setColor(Color.black);
               // The label starts 2 pixels right of the circle and is lowered by half the ascent
               // to sit level with its centre.
               g.drawString(text, px+radius+2,
                            py+metrics.getAscent()/2);
            }
         }
      }
   }
}

/**
 * Draws the legend of the colour codes in the bottom left corner of the
 * map.  Nothing is drawn when the locations have one colour.
 *
 * @param g the graphics object to draw on
 * @param x the x coordinate of the map's top left corner in g
 * @param y the y coordinate of the map's top left corner in g
 * @param w the width of the map
 * @param h the height of the map
 *
 */
public void drawLegend(Graphics2D g, int x, int y, int w, int h) {
   if (codes == null) return;
   g.setFont(LABEL_FONT);
   FontMetrics metrics = g.getFontMetrics();
   int line_height = metrics.getHeight();
   int box_width = 0;
   for (int i=0; i < code_labels.length; i++) {
      box_width = Math.max(box_width, metrics.stringWidth(code_labels[i]));
   }
   // Example: a widest label of 60 and a 13-pixel line give an 85-pixel box, room for the spot,
   // the gaps and the text.
   box_width += line_height + 12;
   int box_height = line_height * code_labels.length + 6;
   int box_x = x + 5;
   // The box sits 5 pixels in from the left and bottom edges of the map.
   int box_y = y + h - box_height - 5;
   g.setStroke(new BasicStroke(1.0f));
   g.setColor(Color.white);
   g.fillRect(box_x, box_y, box_width, box_height);
   g.setColor(Color.black);
   g.drawRect(box_x, box_y, box_width, box_height);
   // Spots are 4 pixels shorter than a line, so the rows do not touch.
   int spot = line_height - 4;
   for (int i=0; i < code_labels.length; i++) {
      int line_y = box_y + 3 + i * line_height;
      g.setColor(code_colors[i]);
      g.fillOval(box_x+4, line_y+2, spot, spot);
      g.setColor(Color.black);
      g.drawString(code_labels[i], box_x+spot+9, line_y+metrics.getAscent());
   }
}

/**
 * Gets the colour of a record's location: the colour of its code when the
 * locations are colour coded (black for a code not in the legend),
 * otherwise the plotter's colour.
 *
 */
protected Color getColor(int record) {
   if (codes != null) {
      for (int i=0; i < codes.length; i++) {
         // If a code is listed twice, the first entry wins; a record still at -32768 after a
         // failed read gets black unless -32768 is in the legend.
         if (codes[i] == location_codes[record]) return code_colors[i];
      }
      return Color.black;
   }
   return color;
}

/**
 * Gets the text written beside a record's location.
 *
 */
protected String getLabel(int record) {
   return label;
}

/**
 * Reads the latitudes, longitudes and codes the first time they are needed.
 *
 */
protected void readLocations() {
   // A non-null latitudes array means a read has already been tried, so a failed read is not tried
   // again.
   if (latitudes != null) return;
   latitudes  = new float[number_of_records];
   longitudes = new float[number_of_records];
   // Filling with -32768 first makes any value not read count as missing, which draw skips.
   java.util.Arrays.fill(latitudes, -32768.0f);
   java.util.Arrays.fill(longitudes, -32768.0f);
   if (code_filename != null) {
      location_codes = new short[number_of_records];
      java.util.Arrays.fill(location_codes, (short) -32768);
   }
   try {
      DataInputStream in = openFile(lat_filename);
      // Reading stops at the first IOException, such as a file with fewer than number_of_records
      // values; if the latitude file fails, the longitude and code files are not read.
      for (int i=0; i < number_of_records; i++) latitudes[i] = in.readFloat();
      in.close();
      in = openFile(lon_filename);
      for (int i=0; i < number_of_records; i++) longitudes[i] = in.readFloat();
      in.close();
      if (code_filename != null) {
         in = openFile(code_filename);
         for (int i=0; i < number_of_records; i++) {
            location_codes[i] = in.readShort();
         }
         in.close();
      }
   }
   catch (IOException e) {
      // Records not read keep -32768 and are not drawn.
      e.printStackTrace();
   }
}

/**
 * Opens a temporary file for buffered reading.
 *
 */
protected static DataInputStream openFile(String filename) throws IOException {
   // The 64 KB buffer means the single-value readFloat and readShort calls are served from memory
   // instead of reading the file one value at a time.
   return new DataInputStream(new BufferedInputStream(
      new FileInputStream(filename), 64*1024));
}

} /* PdispLocationPlotter() */
