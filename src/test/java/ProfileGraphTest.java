/*
 * Writes two match-up files once with MatchupFileWriter and opens each in a real PdispWindow. Each
 * test then renders the Profiles tab through makeImage and finds a profile's line by its colour.
 * The plot frame is located from the pixels, and a fresh PlotPanel laid out on that frame gives
 * the point the line should pass through, so pixels are checked against the window's own scales
 * within a few pixels. Controls are found by walking the component tree by type and text, and they
 * are used on the Swing event thread through onEdt. The parameterized tests check the scales
 * alone, on a window with no file laid out on a 10000 square.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The Profiles tab of a window with an open file draws each profile where the axes put
 * its pressure and temperature on every plot type, its box takes it off, the record buttons and
 * keys step through the records the filters let through, the K profiles measure from the baseline
 * chosen, and Change Profile Colors recolours the graph and keeps custom colours for the next
 * start. Then the rules that place pressures and temperatures on the plot.
 */
public class ProfileGraphTest {

   @TempDir
   static Path dir;

   /**
    * 500 hPa is index 3 here, which pairs with T[3] = -20.
    */
   static final float[] P = {1000, 850, 700, 500, 300, 200, 100};
   /** deg C; the GFS of record r is r degrees warmer, so 500 hPa is at -20 + r. */
   static final float[] T = {15, 6, -4, -20, -44, -56, -60};
   static String basic, kfile;

   @BeforeAll
   static void writeFiles() throws Exception {
      new File(System.getProperty("user.dir"), "pdisp_dir").mkdirs();
      float[] std = new float[18];
      for (int i = 0; i < 18; i++) std[i] = 15 - 6 * i;
      // Record r puts the radiosonde and the GFS on day 10 + r, with the GFS r degrees warmer.
      // Record 1 passes null for NOAA-19, so its ATOVS group is all missing, which is what the Not
      // Collocated filter later hides.
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801, 100},
            new String[] {"RAOB", "GFS", "NOAA-19"}, new int[] {3000, 128, 750});
      for (int r = 0; r < 3; r++) {
         w.record(MatchupFileWriter.sonde01("7246" + r, 40 + r, -105, 2020, 6, 10 + r, 1200, std),
                  gfs(40.2f + r, 10 + r, r),
                  r == 1 ? null : MatchupFileWriter.atovs(40 + r, -105.2f, 2020, 6, 10 + r, 13, null));
      }
      basic = w.dates(20200610, 20200612).write(dir.resolve("basic.dat").toString());

      // Two radiosondes with temperature uncertainties (0.5 K and 1 K) and a GFS 2 K warmer than
      // the first and 1 K colder than the second.
      MatchupFileWriter k = new MatchupFileWriter(new int[] {5, 5, 801},
            new String[] {"SONDEA", "SONDEB", "GFS"}, new int[] {4250, 4250, 128});
      k.record(sonde05("72470", 40, 0, 0.5f), sonde05("72480", 40.1f, 3, 1.0f), gfs(40.2f, 10, 2));
      kfile = k.dates(20200610, 20200610).write(dir.resolve("k.dat").toString());
   }

   static short[] gfs(float lat, int day, float warmer) {
      // Converts to kelvin and adds warmer, so with warmer 2 the 500 hPa level is -20 + 273.15 + 2
      // = 255.15 K. Longitude and hour are fixed, and no humidity is written.
      float[] tk = new float[P.length];
      for (int i = 0; i < P.length; i++) tk[i] = T[i] + 273.15f + warmer;
      return MatchupFileWriter.gfs(lat, -105, 2020, 6, day, 12, P, tk, null);
   }

   /** Sonde05 (4250 shorts): id, date, position, significant levels with T (tenths of deg C) and uncertainties. */
   static short[] sonde05(String station, float lat, float warmer, float uncertainty) {
      short[] b = MatchupFileWriter.missing(4250);
      // A five-character station gets one space, making the six characters that are packed two per
      // short.
      String id = station + " ";
      for (int i = 0; i < 3; i++) b[29 + i] = (short) (id.charAt(2 * i) * 100 + id.charAt(2 * i + 1));
      b[35] = 2020; b[36] = 6; b[37] = 10; b[38] = 1200;
      b[39] = (short) Math.round(lat * 128);
      b[40] = (short) Math.round(-105 * 128);
      b[43] = 11;
      b[44] = 1;
      // Temperatures are stored in tenths and uncertainties in thousandths. An uncertainty of 0.5
      // is stored as 500, and SONDEB's 500 hPa level is (-20 + 3) * 10 = -170.
      for (int i = 0; i < P.length; i++) {
         b[537 + i] = (short) Math.round(P[i] * 10);
         b[637 + i] = (short) Math.round((T[i] + warmer) * 10);
         b[3371 + i] = (short) Math.round(uncertainty * 1000);
      }
      b[2735] = 10100;
      return b;
   }

   // ---- the window, as File > Open File opens it ----

   static PdispWindow openInWindow(String path) throws Exception {
      // The window is built on the event thread, but openFile runs on the test thread. Loading is
      // waited for by polling the cursor: the 200 ms pause gives the cursor time to leave the
      // default first. After 30 s the loop gives up without failing.
      PdispWindow[] holder = new PdispWindow[1];
      onEdt(() -> {
         holder[0] = new PdispWindow();
         holder[0].addVersionInformation("test", "today");
      });
      PdispWindow w = holder[0];
      w.openFile(path);
      long end = System.currentTimeMillis() + 30000;
      Thread.sleep(200);
      while (w.getCursor().getType() != Cursor.DEFAULT_CURSOR && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      onEdt(() -> {
         for (JTabbedPane tabs : find(w, JTabbedPane.class)) {
            if (tabs.indexOfTab("Profile") >= 0) tabs.setSelectedIndex(tabs.indexOfTab("Profile"));
         }
      });
      return w;
   }

   /**
    * Searches depth-first in component order, and matches nested inside a match are included, so
    * indexes such as get(0) and get(1) follow that order.
    */
   static <T> List<T> find(Container c, Class<T> type) {
      List<T> found = new ArrayList<T>();
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) found.add(type.cast(child));
         if (child instanceof Container) found.addAll(find((Container) child, type));
      }
      return found;
   }

   /**
    * Compares trimmed text exactly and returns the first match; when there is no match, the test
    * fails instead of getting null.
    */
   static AbstractButton button(Container c, String text) {
      for (AbstractButton b : find(c, AbstractButton.class)) {
         if (text.equals(b.getText().trim())) return b;
      }
      throw new AssertionError("no button " + text);
   }

   /**
    * Matches on any item's string form, trimmed. The plot type box is found by one of its entries,
    * and a baseline box by a group name.
    */
   static JComboBox combo(Container c, String item) {
      for (JComboBox box : find(c, JComboBox.class)) {
         for (int i = 0; i < box.getItemCount(); i++) {
            if (item.equals(("" + box.getItemAt(i)).trim())) return box;
         }
      }
      throw new AssertionError("no combo box with " + item);
   }

   /** The boxes of a profile's row in the legend: temperature, dewpoint (and the K boxes). */
   static List<JCheckBox> boxes(PdispWindow w, String profile) {
      // Looks only in the first PdispControlPanel. The check boxes are all those under the label's
      // parent, in tree order: get(0) is the temperature box and get(2) the K temperature box.
      for (JLabel label : find(find(w, PdispControlPanel.class).get(0), JLabel.class)) {
         if (profile.equals(label.getText().trim())) return find(label.getParent(), JCheckBox.class);
      }
      throw new AssertionError("no profile " + profile);
   }

   static JMenuItem menuItem(PdispWindow w, String text) {
      // Searches menus, their popups and the popups' items only, so items inside submenus are not
      // reached.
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

   /** The Profiles tab as File > Save Image draws it. */
   static BufferedImage draw(PdispWindow w) throws Exception {
      BufferedImage image = new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB);
      onEdt(() -> {
         Graphics2D g = image.createGraphics();
         w.makeImage(g, 0, 0, 1000, 800);
         g.dispose();
      });
      return image;
   }

   /** The plot area: the black frame whose sides are the longest black columns of the image. */
   static Rectangle plotArea(BufferedImage image) {
      // A column whose longest pure-black run is longer than a third of the height (266 of 800
      // rows) counts as a frame side; the first and last such columns give left and right. Rows
      // are then scanned for a line black from left to right. The first is the top, and the next
      // one more than a row below it is the bottom, so a two-row top edge is not taken for the
      // bottom.
      List<Integer> columns = new ArrayList<Integer>();
      for (int x = 0; x < image.getWidth(); x++) {
         int run = 0, longest = 0;
         for (int y = 0; y < image.getHeight(); y++) {
            run = (image.getRGB(x, y) & 0xffffff) == 0 ? run + 1 : 0;
            longest = Math.max(longest, run);
         }
         if (longest > image.getHeight() / 3) columns.add(x);
      }
      int left = columns.get(0), right = columns.get(columns.size() - 1);
      int top = -1, bottom = -1;
      for (int y = 0; y < image.getHeight() && bottom < 0; y++) {
         boolean line = true;
         for (int x = left; x <= right; x++) line &= (image.getRGB(x, y) & 0xffffff) == 0;
         if (line && top < 0) top = y;
         else if (line && y > top + 1) bottom = y;
      }
      return new Rectangle(left, top, right - left + 1, bottom - top + 1);
   }

   /** Where the window's scales put a pressure and temperature in the plot area. */
   static Point expected(PdispWindow w, Rectangle area, float pressure, double celsius) {
      // Laying the panel out on the frame's own position and size makes get_xy use the same scales
      // the window drew with. The scratch image only supplies a Graphics2D.
      PlotPanel scales = new PlotPanel(w);
      Graphics2D g = new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
      scales.makeImage(g, area.x, area.y, area.width, area.height);
      g.dispose();
      return scales.get_xy(pressure, celsius);
   }

   /** The pixels of one colour on a row inside the plot area. */
   static List<Integer> pixels(BufferedImage image, Rectangle area, int y, Color color) {
      List<Integer> xs = new ArrayList<Integer>();
      // Starts and stops one column inside the frame, so the black sides are never counted. Alpha
      // is masked off before comparing.
      for (int x = area.x + 1; x < area.x + area.width - 1; x++) {
         if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) xs.add(x);
      }
      return xs;
   }

   static double mean(List<Integer> xs) {
      assertFalse(xs.isEmpty(), "no line on the row");
      return xs.stream().mapToInt(Integer::intValue).average().getAsDouble();
   }

   static Color color(PdispWindow w, int profile) {
      PdispFileData data = w.pdisp_file_data;
      return data.getProfileColor(w.window_settings.getColorOption(), data.getProfileIndex(profile));
   }

   static final int GFS = 4;   // the GFS row after the four radiosonde profiles

   // ---- placement on every plot type ----

   @Test
   void theProfileOfTheRecordShownIsDrawnWhereTheAxesPutItAndItsBoxAndTheFiltersRuleIt() throws Exception {
      PdispWindow w = openInWindow(basic);
      PdispFileData data = w.pdisp_file_data;
      Color gfs = color(w, GFS);
      // The first box of the GFS row is its temperature box. This click turns the line on; later
      // clicks turn it off and back on.
      onEdt(() -> boxes(w, "GFS").get(0).doClick());

      // -20 deg C at 500 hPa, on each plot type of the toolbar
      JComboBox plot_types = combo(w, "SkewT/LogP 10");
      // The plot type box is picked by its SkewT/LogP 10 item, and index type - 1 selects types 1
      // to 8. On each type, the mean x of the GFS pixels on the 500 hPa row must lie within 3
      // pixels of where the scales put -20 deg C.
      for (int type = 1; type <= 8; type++) {
         int index = type - 1;
         onEdt(() -> plot_types.setSelectedIndex(index));
         BufferedImage image = draw(w);
         Rectangle area = plotArea(image);
         Point p = expected(w, area, 500, -20);
         assertEquals(p.x, mean(pixels(image, area, p.y, gfs)), 3.0, "plot type " + type);
      }

      // Show Data Points marks the levels of a profile without a surface pressure too
      onEdt(() -> plot_types.setSelectedIndex(0));
      BufferedImage plain = draw(w);
      onEdt(() -> menuItem(w, "Show Data Points").doClick());
      BufferedImage marked = draw(w);
      Rectangle marked_area = plotArea(marked);
      int level_y = expected(w, marked_area, 500, -20).y, plain_count = 0, marked_count = 0;
      // Compares the images with and without data points over seven rows around 500 hPa: the
      // markers add GFS-coloured pixels. The second menu click turns the option off again.
      for (int y = level_y - 3; y <= level_y + 3; y++) {
         plain_count += pixels(plain, marked_area, y, gfs).size();
         marked_count += pixels(marked, marked_area, y, gfs).size();
      }
      assertTrue(marked_count > plain_count, "marker at 500 hPa");
      onEdt(() -> menuItem(w, "Show Data Points").doClick());

      // the box off takes the line off
      onEdt(() -> boxes(w, "GFS").get(0).doClick());
      BufferedImage image = draw(w);
      Rectangle area = plotArea(image);
      for (int y = area.y; y < area.y + area.height; y++) assertTrue(pixels(image, area, y, gfs).isEmpty());
      onEdt(() -> boxes(w, "GFS").get(0).doClick());

      // NOAA-19 "Not Collocated" off hides record 1: the buttons and keys step over it
      onEdt(() -> button(find(w, AtovsGroupPanel.class).get(0), "Not Collocated").doClick());
      // With record 1 hidden, next from record 0 lands on record 2, which is shown one-based as 3.
      // Its GFS is 2 degrees warmer, so the line sits at -18. Previous then returns to 0.
      PdispGraphPanel panel = find(w, PdispGraphPanel.class).get(0);
      List<JButton> previous_next = find(panel, JButton.class);
      JTextField record_field = find(panel, JTextField.class).get(0);
      onEdt(() -> previous_next.get(1).doClick());
      assertEquals(2, data.getCurrentRecord());
      assertEquals("3", record_field.getText());
      image = draw(w);
      area = plotArea(image);
      Point p = expected(w, area, 500, -18);
      assertEquals(p.x, mean(pixels(image, area, p.y, gfs)), 3.0);
      onEdt(() -> previous_next.get(0).doClick());
      assertEquals(0, data.getCurrentRecord());
      // the keys go to the panel, which listens on its buttons and record field
      JButton next = previous_next.get(1);
      // keyReleased is called directly, with the next button as source. From record 0, Left lands
      // on record 2; Home returns to the first record, shown as 1.
      onEdt(() -> panel.keyReleased(new KeyEvent(next, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED)));
      assertEquals(2, data.getCurrentRecord());
      onEdt(() -> panel.keyReleased(new KeyEvent(next, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED)));
      assertEquals("1", record_field.getText());
      w.dispose();
   }

   // ---- K profiles ----

   @Test
   void kProfilesAreTheDistanceFromTheBaselineInItsUncertaintiesAndFollowABaselineChange() throws Exception {
      PdispWindow w = openInWindow(kfile);
      Color gfs = color(w, 4);
      // The third box of the GFS row is its K temperature box. The first check below relies on
      // SONDEA being the baseline.
      onEdt(() -> boxes(w, "GFS").get(2).doClick());     // K Temp

      // GFS is 2 K warmer than SONDEA (0.5 K): K 4, drawn on the K scale 0..50 across the plot
      BufferedImage image = draw(w);
      Rectangle area = plotArea(image);
      // Only the row matters on the K plot, so 0 deg C just gives the 500 hPa y. K is the
      // difference over the baseline's uncertainty: 2 / 0.5 = 4. On a 0..50 scale across the
      // width, that is area.x + 4 * width / 50.
      int y = expected(w, area, 500, 0).y;
      assertEquals(area.x + 4 * area.width / 50.0, mean(pixels(image, area, y, gfs)), 2.0);

      // and 1 K colder than SONDEB (1 K): K 1
      onEdt(() -> combo(w, "SONDEB").setSelectedItem("SONDEB"));
      image = draw(w);
      assertEquals(area.x + area.width / 50.0, mean(pixels(image, area, y, gfs)), 2.0);
      w.dispose();
   }

   // ---- profile colours ----

   @Test
   void changeProfileColorsRecoloursTheGraphAndTheLegendAndKeepsCustomColoursForTheNextStart() throws Exception {
      // Custom colours are kept in this file in the working directory; the test deletes it at the
      // end.
      String path = new File(System.getProperty("user.dir"), "custom_system_colors.dat").getPath();
      new SystemUserSettings(path);                     // as ProfileDisplay reads it at start
      PdispWindow w = openInWindow(basic);
      onEdt(() -> boxes(w, "GFS").get(0).doClick());

      // Cancel puts back the custom colours that a preview changed
      Color before = new SystemUserSettings().getProfileColor(801, 1);
      ProfileColorDialog c = customGfs(w, Color.red);
      onEdt(() -> button(c, "Cancel").doClick());
      assertEquals(before, new SystemUserSettings(path).getProfileColor(801, 1));

      ProfileColorDialog d = customGfs(w, Color.green);
      onEdt(() -> button(d, "OK").doClick());
      // An empty task on the event thread returns only after the events queued by OK have run, so
      // the drawing sees the new colours.
      onEdt(() -> { });

      // the line at -20 deg C, 500 hPa and its legend label are green, the line 6 pixels thick
      BufferedImage image = draw(w);
      Rectangle area = plotArea(image);
      Point p = expected(w, area, 500, -20);
      List<Integer> line = pixels(image, area, p.y, Color.green);
      assertEquals(p.x, mean(line), 4.0);
      assertTrue(line.size() >= 6, "thickness " + line.size());
      JLabel label = find(find(w, PdispControlPanel.class).get(0), JLabel.class).stream()
            .filter(l -> l.getText().trim().equals("GFS")).findFirst().get();
      assertEquals(Color.green, label.getForeground());

      // the next start reads them back (GFS, type 1 profile)
      SystemUserSettings next_start = new SystemUserSettings(path);
      assertEquals(Color.green, next_start.getProfileColor(801, 1));
      assertEquals(6, next_start.getProfileThickness(801, 1));

      // Deleting the file keeps the green colour out of later runs.
      new File(path).delete();
      new SystemUserSettings(path);
      d.dispose();
      w.dispose();
   }

   /** Opens Change Profile Colors, chooses Use Custom Settings and gives GFS the colour and thickness 6. */
   static ProfileColorDialog customGfs(PdispWindow w, Color color) throws Exception {
      // invokeLater keeps the test thread free while the click opens the dialog. The loop then
      // checks every window every 50 ms, for up to 10 s, for a showing ProfileColorDialog.
      SwingUtilities.invokeLater(() -> menuItem(w, "Change Profile Colors...").doClick());
      ProfileColorDialog dialog = null;
      for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; ) {
         Thread.sleep(50);
         for (Window window : Window.getWindows()) {
            if (window instanceof ProfileColorDialog && window.isShowing()) dialog = (ProfileColorDialog) window;
         }
      }
      ProfileColorDialog d = dialog;
      onEdt(() -> {
         button(d, "Use Custom Settings").doClick();
         // Among the showing sample squares and sliders, index GFS (the fifth) is the GFS one. The
         // click at (5, 5) on its square comes before the chooser gets the colour, and the slider
         // sets thickness 6.
         ColorSamplePanel square = find(d, ColorSamplePanel.class).stream()
               .filter(Component::isShowing).toList().get(GFS);
         square.dispatchEvent(new MouseEvent(square, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
         find(d, JColorChooser.class).get(0).setColor(color);
         find(d, JSlider.class).stream().filter(Component::isShowing).toList().get(GFS).setValue(6);
      });
      return d;
   }

   // ---- the rules of the scales ----

   /** Position from the top at 1000, 500 and 100 hPa: VstatGraph's five scales, then log p from 0.1, 10, 100 hPa. */
   @ParameterizedTest
   @CsvSource({"1, 0.9852, 0.7964, 0.4787", "2, 0.9529, 0.4814, 0.1042", "3, 0.9947, 0.9199, 0.7460",
               "4, 0.9545, 0.5000, 0.2500", "5, 0.9647, 0.6121, 0.3300", "6, 0.9947, 0.9199, 0.7460",
               "7, 0.9895, 0.8406, 0.4948", "8, 0.9793, 0.6845, 0.0000"})
   void pressureGoesDownThePlotOnTheScaleOfThePlotType(int type, double at1000, double at500, double at100)
         throws Exception {
      // Each value is a fraction of the height from the top, scaled to the 10000 plot, with 2
      // units of tolerance. For example, type 4 puts 500 hPa at 0.5000 * 10000 = 5000, and type 8
      // puts 100 hPa at 0, the top.
      PlotPanel plot = scalesOf(type);
      assertEquals(at1000 * 10000, plot.getYPoint(1000, 10000), 2);
      assertEquals(at500 * 10000, plot.getYPoint(500, 10000), 2);
      assertEquals(at100 * 10000, plot.getYPoint(100, 10000), 2);
   }

   /** Isotherms stand upright on plot types 1-5; on the SkewT/LogP types they lean right, straight in log p. */
   @ParameterizedTest
   @ValueSource(ints = {1, 2, 3, 4, 5, 6, 7, 8})
   void temperatureGoesRightAndIsothermsLeanOnlyOnTheSkewTPlots(int type) throws Exception {
      PlotPanel plot = scalesOf(type);
      // Warmer lies to the right. At 1050 hPa, the bottom, an isotherm meets getXPoint's x, and at
      // one pressure the temperature does not change the row. On types 6 to 8 the shift from the
      // bottom grows with ln(1050/p), so at 200 hPa it is ln(5.25) / ln(2.1), about 2.24 times the
      // shift at 500 hPa.
      assertTrue(plot.getXPoint(-10, 10000) > plot.getXPoint(-20, 10000));
      Point bottom = plot.get_xy(1050, -20), at500 = plot.get_xy(500, -20), at200 = plot.get_xy(200, -20);
      assertEquals(plot.getXPoint(-20, 10000), bottom.x, 1);
      assertEquals(at500.y, plot.get_xy(500, 30).y);
      if (type < 6) {
         assertEquals(bottom.x, at200.x);
      } else {
         assertTrue(at500.x > bottom.x);
         assertEquals(Math.log(1050 / 200.0) / Math.log(1050 / 500.0),
               (double) (at200.x - bottom.x) / (at500.x - bottom.x), 0.01);
      }
   }

   static PdispWindow scales_window;

   /** The plot scales of a window without a file, laid out on a 10000 x 10000 plot area. */
   static PlotPanel scalesOf(int type) throws Exception {
      // One window with no file is created once and reused. Each call sets its plot type and then
      // lays out a new PlotPanel on a 10000 square; the 10 x 10 image only supplies a Graphics2D.
      if (scales_window == null) onEdt(() -> scales_window = new PdispWindow());
      scales_window.window_settings.setProfilePlotType(type);
      PlotPanel plot = new PlotPanel(scales_window);
      Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
      plot.makeImage(g, 0, 0, 10000, 10000);
      g.dispose();
      return plot;
   }

   @AfterAll
   static void closeScalesWindow() {
      if (scales_window != null) scales_window.dispose();
   }
}
