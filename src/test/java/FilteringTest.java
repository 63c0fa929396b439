/*
 * Writes one seven-record file of radiosondes around the world, each with a GFS match and, except
 * the third, a NOAA-19 match at chosen time and distance offsets. Each test opens its own
 * PdispWindow on that file, sizes the map to W by H, and drives the Filtering tab's buttons,
 * fields, combos and map mouse events on the event thread. Results are read through
 * steppedRecords, which walks the records the other tabs step through, through pixels of the map
 * drawn into an image, and through text written to EPS. Each test disposes its own window, so
 * filters never carry from one test to the next.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import net.sf.epsgraphics.ColorMode;
import net.sf.epsgraphics.EpsGraphics;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSimpleShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The Filtering tab of a window with an open file. The map draws each group's
 * locations where they belong, every filter drops the right records from the map, the count and
 * the record stepping of the other tabs, and the map tools zoom, select and measure. Then the
 * rules of the time and distance windows, the date range and the location check.
 */
public class FilteringTest {

   @TempDir
   static Path dir;

   /**
    * The map is set to this size and at() builds a Projection of the same size, so projected
    * points land on the drawn pixels.
    */
   static final int W = 720, H = 360;
   /**
    * Site colors as the assertions use them: site code 1 (Denver) draws LAND, 2 (Sydney) COAST and
    * 3 (Tokyo) ISLAND_INLAND.
    */
   static final Color LAND = new Color(160, 80, 0), COAST = new Color(245, 117, 0),
                      ISLAND_INLAND = new Color(0, 180, 0);

   /** Radiosondes: station, lat, lon, day of June 2020, HHMM, site code; instrument 50 + record. */
   static final String[] ID = {"72469", "03772", "94767", "47662", "91680", "70454", "91285"};
   static final float[][] SONDE = {
      {39.7f, -105.0f, 10, 1200, 1}, {51.5f, -0.1f, 11, 0, 2}, {-33.9f, 151.2f, 12, 1200, 2},
      {35.7f, 139.7f, 13, 0, 3}, {-18.1f, 178.4f, 15, 30, 0}, {51.9f, -176.6f, 15, 1200, 3},
      {21.3f, -157.9f, 16, 600, 0}};
   /**
    * ATOVS: lat, lon, day, hour; none for Sydney. From the sonde: +1 h 28 km, +8 h 30 km, -,
    * -3 h 334 km, +0.5 h 190 km (across the date line), -6 h 13 km, -12 h 0 km.
    */
   static final float[][] ATOVS = {
      {39.5f, -104.8f, 10, 13}, {51.3f, 0.2f, 11, 8}, null, {38.7f, 139.7f, 12, 21},
      {-18.0f, -179.8f, 15, 1}, {52.0f, -176.5f, 15, 6}, {21.3f, -157.9f, 15, 18}};

   /**
    * Filled with 15, 10, ..., -70 before any record is written.
    */
   static final float[] STD = new float[18];
   static String file;

   @BeforeAll
   static void writeFile() throws Exception {
      new File(System.getProperty("user.dir"), "pdisp_dir").mkdirs();
      float[] p = {1000, 850, 700, 500, 300, 200, 100};
      float[] t = {290, 280, 272, 255, 230, 218, 210};
      for (int i = 0; i < 18; i++) STD[i] = 15 - 5 * i;
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801, 100},
            new String[] {"RAOB", "GFS", "NOAA-19"}, new int[] {3000, 128, 750});
      for (int r = 0; r < SONDE.length; r++) {
         float[] s = SONDE[r], a = ATOVS[r];
         short[] sonde = MatchupFileWriter.sonde01(ID[r], s[0], s[1], 2020, 6, (int) s[2], (int) s[3], STD);
         // The last record gets 50 + 6 = 56, the instrument label mapLabels looks for.
         sonde[43] = (short) (50 + r);
         // The site code decides the spot's color.
         sonde[44] = (short) s[4];
         if (r == 6) {
            // the Hawaii balloon drifts 5.1 degrees east over the 18 standard levels
            for (int i = 0; i < 18; i++) {
               // Latitudes and longitudes are stored in 128ths of a degree; 0.3 degrees east per
               // level over 17 steps gives the 5.1.
               sonde[320 + i] = (short) Math.round((s[0] + 0.05f * i) * 128);
               sonde[338 + i] = (short) Math.round((s[1] + 0.3f * i) * 128);
            }
         }
         // GFS at the sonde, except at Hawaii where it lies 5 degrees north
         float gfs_lat = (r == 6) ? s[0] + 5 : s[0];
         // The GFS hour is the sonde's HHMM over 100: 1200 gives 12 and 30 gives 0.
         w.record(sonde, MatchupFileWriter.gfs(gfs_lat, s[1], 2020, 6, (int) s[2], (int) s[3] / 100, p, t, null),
                  a == null ? null : MatchupFileWriter.atovs(a[0], a[1], 2020, 6, (int) a[2], (int) a[3], null));
      }
      // The date range spans days 10 to 16, covering every record.
      file = w.dates(20200610, 20200616).write(dir.resolve("filtering.dat").toString());
   }

   // ---- the window, as File > Open File opens it ----

   static PdispWindow openInWindow() throws Exception {
      PdispWindow[] holder = new PdispWindow[1];
      SwingUtilities.invokeAndWait(() -> {
         holder[0] = new PdispWindow();
         holder[0].addVersionInformation("test", "today");
      });
      PdispWindow w = holder[0];
      w.openFile(file);
      long end = System.currentTimeMillis() + 30000;
      Thread.sleep(200);
      // Waits for the default cursor, up to 30 s, as the sign that loading has finished.
      while (w.getCursor().getType() != Cursor.DEFAULT_CURSOR && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      // Resizing after loading makes the map's projection match the one at() builds.
      SwingUtilities.invokeAndWait(() -> find(w, SubselectionMap.class).get(0).setSize(W, H));
      return w;
   }

   static <T> List<T> find(Container c, Class<T> type) {
      List<T> found = new ArrayList<T>();
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) found.add(type.cast(child));
         if (child instanceof Container) found.addAll(find((Container) child, type));
      }
      return found;
   }

   static AbstractButton button(Container c, String text) {
      for (AbstractButton b : find(c, AbstractButton.class)) {
         if (text.equals(b.getText())) return b;
      }
      throw new AssertionError("no button " + text);
   }

   static JMenuItem menuItem(PdispWindow w, String text) {
      for (MenuElement menu : w.getJMenuBar().getSubElements()) {
         for (MenuElement popup : menu.getSubElements()) {
            for (MenuElement item : popup.getSubElements()) {
               if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                  return (JMenuItem) item;
               }
            }
         }
      }
      throw new AssertionError("no menu item " + text);
   }

   static void onEdt(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
   }

   /** The records the Profiles and Ancillary Data tabs step through, from the first. */
   static String steppedRecords(PdispFileData data) {
      List<Integer> seen = new ArrayList<Integer>();
      int r = data.firstRecord();
      // The seen check also ends the walk if nextRecord returns a record already listed.
      while (data.getDisplayRecord(r) && !seen.contains(r)) {
         seen.add(r);
         r = data.nextRecord();
      }
      // For example [0, 1, 3] becomes "0,1,3".
      return seen.toString().replaceAll("[\\[\\] ]", "");
   }

   /** The map as the panel shows it. */
   static BufferedImage drawMap(SubselectionMap map) throws Exception {
      BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      // paintComponent is called directly, so the map draws into the image without being on
      // screen.
      onEdt(() -> map.paintComponent(g));
      g.dispose();
      return image;
   }

   static Point at(PdispFileData data, float lat, float lon) {
      // Built from the current projection data, so after a zoom the points follow the new view.
      return new Projection(data.getProjectionData(), W, H).getXY(lat, lon);
   }

   static Color pixel(BufferedImage image, Point p, int dx, int dy) {
      return new Color(image.getRGB(p.x + dx, p.y + dy));
   }

   static void mouse(Component c, int id, Point p) {
      // A single click count with the first button and no modifiers.
      c.dispatchEvent(new MouseEvent(c, id, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
   }

   // ---- map and filters ----

   @Test
   void mapShowsEveryGroupAndFiltersDropRecordsFromTheMapTheCountAndTheOtherTabs() throws Exception {
      PdispWindow w = openInWindow();
      PdispFileData data = w.pdisp_file_data;
      SubselectionPanel panel = find(w, SubselectionPanel.class).get(0);
      SubselectionMap map = find(panel, SubselectionMap.class).get(0);
      JSlider circle_size = find(panel, JSlider.class).get(0);
      Point denver = at(data, 39.7f, -105.0f), sydney = at(data, -33.9f, 151.2f);
      Point tokyo = at(data, 35.7f, 139.7f), gfs_hawaii = at(data, 26.3f, -157.9f);

      // the baseline sondes in their site colours, over the GFS spot at the same place
      onEdt(() -> circle_size.setValue(1));
      // GFS spots are drawn only once its Show On Map is on.
      onEdt(() -> button(data.getDataGroupPanel(1), "Show On Map").doClick());
      BufferedImage image = drawMap(map);
      assertEquals(LAND, pixel(image, denver, 0, 0));
      assertEquals(COAST, pixel(image, sydney, 0, 0));
      assertEquals(ISLAND_INLAND, pixel(image, tokyo, 0, 0));
      assertEquals(Color.black, pixel(image, gfs_hawaii, 0, 0));
      // the Hawaii balloon's drift: a red line that passes half way east
      Point drift = at(data, 21.73f, -155.35f);
      assertFalse(redNear(image, drift));
      onEdt(() -> button(data.getDataGroupPanel(0), "Show Sonde Drift").doClick());
      assertTrue(redNear(drawMap(map), drift));
      // the circle size control
      assertEquals(Color.white, pixel(image, denver, 0, -5));
      onEdt(() -> circle_size.setValue(10));
      assertEquals(LAND, pixel(drawMap(map), denver, 0, -5));

      // NOAA-19 must be collocated: Sydney goes from the count, the map and the other tabs
      JLabel count = null;
      for (JLabel l : find(panel, JLabel.class)) if (l.getText().contains("available out of")) count = l;
      // "7 (7) available out of 7" before any filter; each filter below changes both 7s.
      assertEquals("7 (7) available out of 7", count.getText());
      // Turning off NOAA-19's Not Collocated box drops the one record without a NOAA-19 match,
      // Sydney (record 2).
      onEdt(() -> button(data.getDataGroupPanel(2), "Not Collocated").doClick());
      assertEquals("6 (6) available out of 7", count.getText());
      // Three pixels right of Sydney falls inside a size-10 spot, so white there means the spot is
      // gone.
      assertEquals(Color.white, pixel(drawMap(map), sydney, 3, 0));
      assertEquals("0,1,3,4,5,6", steppedRecords(data));

      // Show All brings every record back
      onEdt(() -> button(panel, "Show All").doClick());
      assertEquals("7 (7) available out of 7", count.getText());
      assertEquals(COAST, pixel(drawMap(map), sydney, 3, 0));
      assertEquals("0,1,2,3,4,5,6", steppedRecords(data));
      w.dispose();
   }

   /** File > Save Image draws the map under its title band, and into a PowerPoint slide. */
   @Test
   void mapDrawsIntoSavedImagesAndSlides() throws Exception {
      PdispWindow w = openInWindow();
      SubselectionPanel panel = find(w, SubselectionPanel.class).get(0);
      // 1000 rows high: the 5% title band is 50 rows and the 4% bottom band 40, leaving the map
      // 910 rows.
      BufferedImage image = new BufferedImage(W, 1000, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      panel.makeImage(g, 0, 0, W, 1000);
      g.dispose();
      // the map takes the height between a 5% title band and a 4% bottom band
      Point denver = new Projection(w.pdisp_file_data.getProjectionData(), W, 910).getXY(39.7f, -105.0f);
      // Denver's point on a 910-row projection moves down by the 50-row title band.
      assertEquals(LAND, pixel(image, denver, 0, 50));

      HSLFSlideShow show = new HSLFSlideShow();
      HSLFSlide slide = show.createSlide();
      panel.makePowerpointImage(show, slide, W, 540);
      boolean spot = false;
      // The map is the slide's first shape, a group; any member filled in LAND is taken as
      // Denver's spot.
      for (HSLFShape shape : ((HSLFGroupShape) slide.getShapes().get(0)).getShapes()) {
         spot |= LAND.equals(((HSLFSimpleShape) shape).getFillColor());
      }
      assertTrue(spot);
      show.close();
      w.dispose();
   }

   static boolean redNear(BufferedImage image, Point p) {
      for (int dx = -1; dx <= 1; dx++) {
         for (int dy = -1; dy <= 1; dy++) {
            Color c = pixel(image, p, dx, dy);
            if ((c.getRed() > 200) && (c.getGreen() < 120) && (c.getBlue() < 120)) return true;
         }
      }
      return false;
   }

   /** What a drawing writes, as EPS with its text kept as strings. */
   static String eps(java.util.function.Consumer<Graphics2D> drawing) throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Text mode off keeps drawn labels as strings in the output, so they can be searched.
      EpsGraphics g = new EpsGraphics("map", out, 0, 0, W, H, ColorMode.COLOR_RGB);
      g.setAccurateTextMode(false);
      onEdt(() -> drawing.accept(g));
      g.close();
      return out.toString();
   }

   /** The labels a group panel can put beside its locations (the last record's is looked for). */
   @ParameterizedTest
   @CsvSource({
      "0, Sonde ID,                 (91285)",
      "0, Instrument Type,          (56)",
      "1, Show On Map;Show Sat Name, (GFS)"})
   void mapLabels(int group, String buttons, String label) throws Exception {
      PdispWindow w = openInWindow();
      SubselectionMap map = find(w, SubselectionMap.class).get(0);
      // The label must be absent before the buttons, so the buttons are what adds it.
      assertFalse(eps(g -> map.makeImage(g, 0, 0, W, H)).contains(label));
      for (String b : buttons.split(";")) {
         onEdt(() -> button(w.pdisp_file_data.getDataGroupPanel(group), b).doClick());
      }
      assertTrue(eps(g -> map.makeImage(g, 0, 0, W, H)).contains(label));
      w.dispose();
   }

   // ---- map tools ----

   @Test
   void mapToolsZoomWhereClickedSelectAcrossTheDateLineAndMeasureGreatCircles() throws Exception {
      PdispWindow w = openInWindow();
      PdispFileData data = w.pdisp_file_data;
      SubselectionMap map = find(w, SubselectionMap.class).get(0);

      // Zoom In centres where clicked, by Tokyo; the records outside the view drop
      onEdt(() -> menuItem(w, "Zoom In").doClick());
      // After Zoom In, a click centers the view on that point at twice the scale.
      onEdt(() -> mouse(map, MouseEvent.MOUSE_CLICKED, at(data, 35.5f, 139.5f)));
      assertEquals(2f, data.getProjectionData().getZoomFactor());
      assertEquals(new Point(W / 2, H / 2), at(data, 35.5f, 139.5f));
      // The result fits a view about 180 degrees wide and 90 high around the click, from 9.5S to
      // 80.5N and from 49.5E across the date line to 130.5W: Tokyo, Adak and Hawaii stay; Fiji at
      // 18.1S falls out.
      assertEquals("3,5,6", steppedRecords(data));

      // Zoom Out on the date line, then a rectangle across it keeps Fiji and Adak
      onEdt(() -> menuItem(w, "Zoom Out").doClick());
      // Back to scale 1, centered on the date line so the next rectangle can be drawn across it.
      onEdt(() -> mouse(map, MouseEvent.MOUSE_CLICKED, at(data, 0f, 180f)));
      assertEquals(1f, data.getProjectionData().getZoomFactor());
      onEdt(() -> menuItem(w, "Subselect using rectangles").doClick());
      onEdt(() -> {
         // The drag goes from 60N 170E to 30S 170W, across the date line, and the map stores it as
         // two boxes.
         mouse(map, MouseEvent.MOUSE_PRESSED, at(data, 60f, 170f));
         mouse(map, MouseEvent.MOUSE_DRAGGED, at(data, 0f, 180f));
         mouse(map, MouseEvent.MOUSE_RELEASED, at(data, -30f, -170f));
      });
      assertEquals(2, data.getGeographicMapBoxes().size());
      // Fiji (4) and Adak (5) lie inside; Tokyo at 139.7E and Hawaii at 157.9W lie outside the
      // 170E to 170W span.
      assertEquals("4,5", steppedRecords(data));

      // Show Entire Earth keeps the rectangles; Show Gridlines draws the 30N line
      onEdt(() -> menuItem(w, "Show Entire Earth").doClick());
      // Show Entire Earth recenters on 0, 0 but leaves the boxes, so the records stay 4 and 5.
      assertEquals(new Point(W / 2, H / 2), at(data, 0f, 0f));
      assertEquals("4,5", steppedRecords(data));
      Point mid_atlantic = at(data, 30f, -45f);
      // Any non-white pixel in the 6 to the east of the point counts as a line.
      assertFalse(darkAlong(drawMap(map), mid_atlantic));
      onEdt(() -> menuItem(w, "Show Gridlines").doClick());
      assertTrue(darkAlong(drawMap(map), mid_atlantic));

      // Show Distance: dragging from by Denver to by London shows their great-circle distance
      onEdt(() -> menuItem(w, "Show Distance Between Points").doClick());
      onEdt(() -> {
         mouse(map, MouseEvent.MOUSE_PRESSED, at(data, 39.5f, -105.0f));
         mouse(map, MouseEvent.MOUSE_DRAGGED, at(data, 51.5f, 0f));
      });
      // The map writes the distance in parentheses as "(N km)", parsed from the EPS text.
      Matcher km = Pattern.compile("\\(([0-9.]+) km\\)").matcher(eps(g -> map.paintComponent(g)));
      assertTrue(km.find());
      // Within 1 km of the spherical result computed by greatCircleKm.
      assertEquals(greatCircleKm(39.5, -105.0, 51.5, 0.0), Double.parseDouble(km.group(1)), 1.0);
      w.dispose();
   }

   static boolean darkAlong(BufferedImage image, Point p) {
      for (int dx = 0; dx < 6; dx++) {
         if (image.getRGB(p.x + dx, p.y) != Color.white.getRGB()) return true;
      }
      return false;
   }

   static double greatCircleKm(double lat1, double lon1, double lat2, double lon2) {
      double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
      double cos = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(lon2 - lon1));
      // Spherical law of cosines on a 6371 km sphere.
      return 6371.0 * Math.acos(cos);
   }

   // ---- the filter rules ----

   /**
    * With NOAA-19 required, the time and distance windows against it: Inside is inclusive,
    * Outside strict, limits typed in either order, and the date line crossed by Fiji (190 km).
    */
   @ParameterizedTest
   @CsvSource({
      "time,     true,  false, -6.0, 6.0, '0,3,4,5'",
      "time,     false, true,  -6.0, 6.0, '1,6'",
      "time,     true,  false, 1,    -3,  '0,3,4'",
      "distance, true,  false, 0,    250, '0,1,4,5,6'",
      "distance, false, true,  0,    250, '3'",
      "distance, true,  false, 0,    100, '0,1,5,6'"})
   void closenessWindows(String window, boolean inside, boolean outside, String low, String high,
                         String expected) throws Exception {
      PdispWindow w = openInWindow();
      SubselectionPanel panel = find(w, SubselectionPanel.class).get(0);
      // Turning off Not Collocated requires NOAA-19, so Sydney (2) is missing from every expected
      // list.
      onEdt(() -> button(w.pdisp_file_data.getDataGroupPanel(2), "Not Collocated").doClick());
      // k chooses the pair of limit fields (0 and 1 for time, 2 and 3 for distance) and the k-th
      // Inside and Outside boxes.
      int k = window.equals("time") ? 0 : 1;
      List<AbstractButton> inside_boxes = new ArrayList<AbstractButton>(), outside_boxes = new ArrayList<AbstractButton>();
      for (AbstractButton b : find(panel, AbstractButton.class)) {
         if ("Inside".equals(b.getText())) inside_boxes.add(b);
         if ("Outside".equals(b.getText())) outside_boxes.add(b);
      }
      JTextField[] fields = {find(panel, JTextField.class).get(2 * k), find(panel, JTextField.class).get(2 * k + 1)};
      onEdt(() -> {
         fields[0].setText(low);
         fields[1].setText(high);
         // The action event on the upper field applies both limits.
         fields[1].postActionEvent();
         // Each box is clicked only when its row wants it off, so both start checked.
         if (!inside) inside_boxes.get(k).doClick();
         if (!outside) outside_boxes.get(k).doClick();
      });
      // For the first row +1 h, -3 h, +0.5 h and -6 h pass, the last because Inside includes its
      // limits; in the second, Outside is strict, so -6 h fails and only +8 h and -12 h pass.
      assertEquals(expected, steppedRecords(w.pdisp_file_data));
      w.dispose();
   }

   /** A distance limit that does not parse, or is negative, is one bad field: the message counts the fields. */
   @Test
   void badDistanceLimitsAreCountedByField() throws Exception {
      PdispWindow w = openInWindow();
      SubselectionPanel panel = find(w, SubselectionPanel.class).get(0);
      // The third and fourth text fields hold the distance limits.
      JTextField[] fields = {find(panel, JTextField.class).get(2), find(panel, JTextField.class).get(3)};
      List<String> messages = new ArrayList<String>();
      // With 250 only "abc" is bad; with -5 both fields are bad, one unparsable and one negative.
      for (String high : new String[] {"250", "-5"}) {
         messages.addAll(AncillaryDataTest.runWithDialogs(() -> {
            fields[0].setText("abc");
            fields[1].setText(high);
            fields[1].postActionEvent();
         }, dialog -> find(dialog, JOptionPane.class).isEmpty() ? null
                      : String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage())));
      }
      assertEquals(List.of("One of the distance range limit values is not a valid positive number.",
            "Both of the distance range limit values are not valid positive numbers."), messages);
      // The field that did not parse is marked red.
      assertEquals(Color.red, fields[0].getBackground());
      w.dispose();
   }

   /** The date and hour combos: the start hour from :00, the end hour to :59, ends swapped. */
   @ParameterizedTest
   @CsvSource({
      "15, 0, 16, 6, '4,5,6'",
      "15, 1, 16, 6, '5,6'",
      "10, 12, 16, 5, '0,1,2,3,4,5'",
      "10, 12, 15, 0, '0,1,2,3,4'",
      "13, 0, 12, 12, '2,3'"})
   void dateRange(String from_day, int from_hour, String to_day, int to_hour, String expected)
         throws Exception {
      PdispWindow w = openInWindow();
      // The expected lists follow the sonde times: day 15 at 00:30 passes from hour 0 but not from
      // hour 1, and day 16 at 06:00 passes up to hour 6 but not up to hour 5. In the last row the
      // ends are swapped, giving day 12 at 12:00 to day 13 at 00:59, which holds records 2 and 3.
      List<JComboBox> combos = find(find(w, SubselectionPanel.class).get(0), JComboBox.class);
      // month, day, year, hour: from, then to
      onEdt(() -> {
         combos.get(1).setSelectedItem(from_day);
         // The hour combo's index is the hour itself.
         combos.get(3).setSelectedIndex(from_hour);
         combos.get(5).setSelectedItem(to_day);
         combos.get(7).setSelectedIndex(to_hour);
      });
      assertEquals(expected, steppedRecords(w.pdisp_file_data));
      w.dispose();
   }

   /**
    * The location check on the map's view and boxes: a view split at the date line keeps both
    * sides; drawn boxes alone decide, whatever the view.
    */
   @ParameterizedTest
   @CsvSource({
      "85, -5, 165, 180, -180, -15, '',              '0,5,6'",
      "85, -5, 165, 180, -180, -15, '40 30 135 145', '3'"})
   void locationCheck(float top, float bottom, float left1, float right1, float left2, float right2,
                      String box, String expected) throws Exception {
      PdispWindow w = openInWindow();
      SubselectionPanel panel = find(w, SubselectionPanel.class).get(0);
      // For the box "40 30 135 145" the rectangle is x 31500, y 5000, width 1000 and height 1000,
      // which holds only Tokyo (3).
      Vector boxes = new Vector();
      if (box.length() > 0) {
         float[] b = new float[4];
         String[] v = box.split(" ");
         for (int i = 0; i < 4; i++) b[i] = Float.parseFloat(v[i]);
         // hundredths of a degree, x from 180W and y from 90N
         boxes.add(new Rectangle(Math.round((b[2] + 180) * 100), Math.round((90 - b[0]) * 100),
                                 Math.round((b[3] - b[2]) * 100), Math.round((b[0] - b[1]) * 100)));
      }
      // With no boxes the view decides: 85N to 5S over 165E to 180 and 180 to 15W keeps Denver,
      // Adak and Hawaii.
      onEdt(() -> panel.subselectionMapEvent(new SubselectionMapEvent(panel, boxes, top, bottom,
                                                                     left1, right1, left2, right2)));
      assertEquals(expected, steppedRecords(w.pdisp_file_data));
      w.dispose();
   }

   /** A group made the baseline gets its boxes on, so it keeps its records and shows on the map. */
   @Test
   void aNewBaselineIsShownAndKeepsItsRecords() throws Exception {
      PdispWindow w = openInWindow();
      PdispFileData data = w.pdisp_file_data;
      // Making NOAA-19 the baseline must also turn on its Show On Map.
      pickBaseline(w, "NOAA-19");
      assertTrue(button(data.getDataGroupPanel(2), "Show On Map").isSelected());
      // Turning off the sonde group's Collocated box would drop every record, since all seven have
      // a sonde; making it the baseline again has to turn it back on for all seven to pass.
      onEdt(() -> button(data.getDataGroupPanel(0), "Collocated").doClick());
      pickBaseline(w, "Observed");
      assertEquals("0,1,2,3,4,5,6", steppedRecords(data));
      w.dispose();
   }

   static void pickBaseline(PdispWindow w, String name) throws Exception {
      onEdt(() -> {
         for (JComboBox box : find(w, JComboBox.class)) {
            // The baseline combo is told apart by having one item per profile group.
            if (box.getItemCount() != w.pdisp_file_data.getNumberOfProfiles()) continue;
            for (int i = 0; i < box.getItemCount(); i++) {
               if (String.valueOf(box.getItemAt(i)).startsWith(name)) { box.setSelectedIndex(i); return; }
            }
         }
         throw new AssertionError("no baseline " + name);
      });
   }
}
