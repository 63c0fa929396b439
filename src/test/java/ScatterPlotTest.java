/*
 * Builds a five-record matchup file once, opens it in a PdispWindow, hides the fifth record, and
 * uses the Scatter Plot tab's selection panel to plot chosen profiles against a baseline at 500
 * hPa. Each plot is checked by redrawing it into a Drawing, which records strings, oval centres
 * and the frame rectangle instead of writing output, so legends and point positions can be
 * compared with values worked out by hand. Synthetic mouse events draw shapes on the plot to check
 * that they subselect records for the whole window. All widget changes run on the event thread
 * through invokeAndWait; waits for background loading poll with sleeps and give up after 30
 * seconds.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Scatter plots made on the Scatter Plot tab from a file whose 500 hPa temperatures are
 * chosen here, so that the points, the statistics and the records a drawn shape selects can be
 * worked out by hand.
 */
public class ScatterPlotTest {

   @TempDir
   static Path dir;

   static String path;

   /**
    * The window of the current test, or null if the test failed before creating one; closeWindow
    * disposes it after each test.
    */
   PdispWindow w;

   /** Radiosonde at 500 hPa: -20, -15, -10, -5, 0 deg C = 253.15 ... 273.15 K. */
   static final float[] GFS_500 = {254, 257, 265, 270, 300};

   @BeforeAll
   static void writeFile() throws IOException {
      // Opening a file makes the program write temporary files under user.dir/pdisp_dir, so the
      // directory must exist before any test opens one.
      new File(System.getProperty("user.dir"), "pdisp_dir").mkdirs();
      // Seven GFS levels; 500 hPa is index 3, and each record puts GFS_500[r] there.
      float[] p = {1000, 850, 700, 500, 300, 200, 100};
      MatchupFileWriter mw = new MatchupFileWriter(new int[] {1, 801, 100},
            new String[] {"RAOB", "GFS", "NOAA-19"}, new int[] {3000, 128, 750});
      // Five records one day apart from June 10, with latitudes 5, 15, 25, 35 and 45.
      for (int r = 0; r < 5; r++) {
         float[] std = new float[18];
         // Standard levels run 15, 10, 5 ... deg C; the next line replaces index 4 with -20 + 5r,
         // which gives the sonde's 500 hPa value.
         for (int i = 0; i < 18; i++) std[i] = 15 - 5 * i;
         std[4] = -20 + 5 * r;
         float[] atovs = new float[42];
         // Every ATOVS value of record r is 250 + r, so NOAA-19 plots 250, 252 and 253 for records
         // 0, 2 and 3.
         java.util.Arrays.fill(atovs, 250 + r);
         // the ATOVS group is not collocated in record 1
         mw.record(MatchupFileWriter.sonde01("7246" + r, 10 * r + 5, -100, 2020, 6, 10 + r, 1200, std),
                   MatchupFileWriter.gfs(10 * r + 5, -100, 2020, 6, 10 + r, 12, p,
                                         new float[] {290, 280, 272, GFS_500[r], 230, 218, 210}, null),
                   r == 1 ? null : MatchupFileWriter.atovs(10 * r + 5, -99, 2020, 6, 10 + r, 13, atovs));
      }
      // The date range spans the five record days, 10 to 14 June.
      path = mw.dates(20200610, 20200614).write(dir.resolve("scatter.dat").toString());
   }

   @AfterEach
   void closeWindow() throws Exception {
      // invokeAndWait lets disposal finish before the next test builds its own window.
      if (w != null) SwingUtilities.invokeAndWait(w::dispose);
   }

   /**
    * The window shows the file with record 4 filtered out (its GFS value is far off), and a
    * scatter plot of the given profiles against the given baseline at 500 hPa is generated.
    */
   ScatterPlotGraphPanel generate(String baseline, String[] profiles, boolean all_present) throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         w = new PdispWindow();
         w.addVersionInformation("test", "today");
         w.setSize(1200, 900);
         w.setVisible(true);
      });
      // Loading continues after openFile returns; the program signals progress through its cursor,
      // so the loop below waits for the default cursor to return.
      w.openFile(path);
      long end = System.currentTimeMillis() + 30000;
      // The pause gives loading time to change the cursor, so that the loop does not exit at once
      // on the default cursor shown before loading began.
      Thread.sleep(200);
      while (w.getCursor().getType() != Cursor.DEFAULT_CURSOR && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      // The event marks records 0-3 as selected out of all five, which hides record 4 and its GFS
      // value of 300 K.
      BitSet all = new BitSet();
      all.set(0, 5);
      BitSet first_four = new BitSet();
      first_four.set(0, 4);
      w.pdisp_file_data.subselectionPanelChanged(new SubselectionPanelEvent(w, first_four, all));

      // The control panel is looked up before the event-thread block because the lambda needs it
      // as an effectively final local.
      ScatterPlotPanel scatter = find(w, ScatterPlotPanel.class).get(0);
      SwingUtilities.invokeAndWait(() -> {
         // The tab is selected in whichever tabbed pane has a Scatter Plot tab.
         for (JTabbedPane tabs : find(w, JTabbedPane.class)) {
            int i = tabs.indexOfTab("Scatter Plot");
            if (i >= 0) tabs.setSelectedIndex(i);
         }
         ScatterPlotSelectionPanel selection = find(scatter, ScatterPlotSelectionPanel.class).get(0);
         // The first text field holds the description that becomes the set description and the new
         // tab's title.
         find(selection, JTextField.class).get(0).setText("Sonde vs GFS");
         // Every combo box in the selection panel is set to the baseline name; a box that does not
         // list that name ignores it.
         for (JComboBox box : find(selection, JComboBox.class)) box.setSelectedItem(baseline);
         // Ticks the named profiles, the 26-level option, and "All values must be present" when
         // asked; any other ticked box is unticked unless its text starts with "Use ". A disabled
         // box is never ticked.
         for (AbstractButton b : find(selection, AbstractButton.class)) {
            String text = b.getText();
            boolean wanted = java.util.Arrays.asList(profiles).contains(text)
                  || text.equals("Use 26 (Forecast) pressure levels");
            if (b.isEnabled() && (wanted || text.equals("All values must be present") && all_present)) {
               if (!b.isSelected()) b.doClick();
            } else if (b.isSelected() && !text.startsWith("Use ")) {
               b.doClick();
            }
         }
         // Generating adds a new graph tab; tab 0 stays the tab that was already there.
         button(selection, "Generate Stats").doClick();
      });
      JTabbedPaneCloseButton tabs = find(scatter, JTabbedPaneCloseButton.class).get(0);
      // The plot just generated is at index 1, the first tab after the original one.
      ScatterPlotGraphPanel panel = (ScatterPlotGraphPanel) tabs.getComponentAt(1);
      end = System.currentTimeMillis() + 30000;
      // the control panel is filled last, ending with the axis range fields
      while (find(panel, JTextField.class).get(2).getText().isEmpty() && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      SwingUtilities.invokeAndWait(() -> {
         // Each level box in the control panel is switched to 500 hPa, the level whose values the
         // tests predict.
         for (JComboBox box : find(panel, JComboBox.class)) box.setSelectedItem("500.0 mb");
      });
      return panel;
   }

   /** Draws what File > Save Image draws and keeps the texts, the spots and the plot frame. */
   static class Drawing extends EpsGraphics2D {
      /**
       * Strings in the order they were drawn; tests use contains, so the order does not matter.
       */
      final List<String> texts = new ArrayList<String>();
      /**
       * Parallel to spots: entry i is the colour that was set when spot i was filled.
       */
      final List<Color> spot_colors = new ArrayList<Color>();
      final List<Point> spots = new ArrayList<Point>();
      /**
       * Null until the first drawRect; each later rectangle replaces it, so it holds the last one
       * drawn.
       */
      Rectangle frame;

      Drawing() throws IOException {
         // A 1000 by 1000 bounding box with output discarded; only the overridden calls below are
         // recorded.
         super("test", OutputStream.nullOutputStream(), 0, 0, 1000, 1000);
      }

      public void drawString(String s, int x, int y) { texts.add(s); }
      public void fillOval(int x, int y, int width, int height) {
         spot_colors.add(getColor());
         // The centre of the oval's bounding box, using integer halves; for example, an oval at
         // (100, 50) of size 6 gives (103, 53).
         spots.add(new Point(x + width / 2, y + height / 2));
      }
      /**
       * Only the last rectangle is kept, and assertSpots measures every spot against it as the
       * plot's frame.
       */
      public void drawRect(int x, int y, int width, int height) { frame = new Rectangle(x, y, width, height); }

      /** Checks the spots of one colour as (baseline, profile) values on axes from 240 to 280. */
      void assertSpots(Color color, float[][] expected) {
         // Only spots of the given colour are kept, so each profile is checked on its own.
         List<Point> drawn = new ArrayList<Point>();
         for (int i = 0; i < spots.size(); i++) {
            if (spot_colors.get(i).equals(color)) drawn.add(spots.get(i));
         }
         // The count must match exactly, so an extra point of this colour fails even when every
         // expected value is found.
         assertEquals(expected.length, drawn.size());
         for (float[] value : expected) {
            // Pixels are mapped back to axis values; screen y grows downward, so y is taken from
            // 280 down. A spot in the middle of the frame reads as (260, 260), and each coordinate
            // must match within 0.1.
            assertTrue(drawn.stream().anyMatch(p ->
                  Math.abs(240 + 40.0 * (p.x - frame.x) / frame.width - value[0]) < 0.1 &&
                  Math.abs(280 - 40.0 * (p.y - frame.y) / frame.height - value[1]) < 0.1),
                  value[0] + " " + value[1]);
         }
      }
   }

   /**
    * With null, the whole window's image is drawn the way File > Save Image draws it; otherwise
    * only the given graph is drawn, at its current size.
    */
   Drawing saveImage(Component graph) throws Exception {
      Drawing drawing = new Drawing();
      SwingUtilities.invokeAndWait(() -> {
         if (graph == null) w.makeImage(drawing, 0, 0, 1000, 1000);
         else ((ScatterPlotGraph) graph).makeImage(drawing, 0, 0, graph.getWidth(), graph.getHeight());
      });
      return drawing;
   }

   /** The control panel's axes run from 240 to 280. */
   void manualAxes(ScatterPlotGraphPanel panel) throws Exception {
      // Fields 1 and 2 are the minimum and maximum of the range; field 2 is the one generate polls
      // for.
      SwingUtilities.invokeAndWait(() -> {
         button(panel, "Manual").doClick();
         List<JTextField> fields = find(panel, JTextField.class);
         fields.get(1).setText("240");
         fields.get(2).setText("280");
         // Firing the action event on the maximum field applies the range the same way pressing
         // Enter would.
         fields.get(2).postActionEvent();
      });
   }

   /**
    * Finds the profile's position by trimmed name and returns its colour under the window's
    * current colour option. A name that is not in the list runs past the end of the array and
    * throws.
    */
   Color color(String profile) {
      String[] names = w.pdisp_file_data.getProfileNames();
      int i = 0;
      while (!names[i].trim().equals(profile)) i++;
      return w.pdisp_file_data.getProfileColor(w.window_settings.getColorOption(),
                                               w.pdisp_file_data.getProfileIndex(i));
   }

   @Test
   void generateShowsTheFilteredRecordsInANewTabThatClosesWithItsButton() throws Exception {
      // With record 4 hidden, four GFS pairs are plotted.
      ScatterPlotGraphPanel panel = generate("Observed", new String[] {"GFS"}, false);
      ScatterPlotData data = panel.getScatterPlotData();
      JTabbedPaneCloseButton tabs = (JTabbedPaneCloseButton) panel.getParent();
      assertEquals("Sonde vs GFS", data.getSetDescription());
      assertEquals("Sonde vs GFS", tabs.getTitleAt(1));
      assertEquals(1, tabs.getSelectedIndex());
      // The expected ints read as June 2020 according to the comment at the end of the line.
      assertArrayEquals(new int[] {20200006, 20200006}, data.getDateRange());   // June 2020
      assertTrue(saveImage(null).texts.contains("GFS    N = 4"));

      // the close button asks first; Yes closes the tab
      Thread yes = new Thread(() -> {
         // A helper thread watches for the close button's confirmation for up to 10 seconds and
         // clicks its Yes button through invokeLater, so the click runs on the event thread. It
         // clicks once and then stops.
         long end = System.currentTimeMillis() + 10000;
         while (System.currentTimeMillis() < end) {
            for (Window dialog : Window.getWindows()) {
               if (dialog instanceof JDialog && dialog.isShowing()) {
                  // The first showing JDialog is taken to be the confirmation; button throws if it
                  // has no Yes button.
                  SwingUtilities.invokeLater(button((JDialog) dialog, "Yes")::doClick);
                  return;
               }
            }
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
         }
      });
      // The helper starts before the click so that it is already watching when the dialog appears.
      yes.start();
      Container close = (Container) tabs.getTabComponentAt(1);
      SwingUtilities.invokeAndWait(() -> find(close, JButton.class).get(0).doClick());
      // Joining ensures the answer has been given before the tab count is checked.
      yes.join();
      assertEquals(1, tabs.getTabCount());
   }

   /**
    * Records 0-3 at 500 hPa: sonde x = 253.15, 258.15, 263.15, 268.15; GFS y = 254, 257, 265, 270,
    * differences 0.85, -1.15, 1.85, 1.85: bias 0.85, rms sqrt(8.89 / 4), std dev sqrt(1.5);
    * Sxx 125, Sxy 140, Syy 161: slope 1.12, R2 = 140^2 / (125 * 161), intercept 261.5 - 1.12 * 260.65.
    * ATOVS (no record 1) y = 250, 252, 253 lies on y = 0.2 x + 199.37.
    */
   @Test
   void thePlotShowsEachProfileAgainstTheBaselineWithTheStatisticsAsked() throws Exception {
      // NOAA-19 values come from the ATOVS group, which has nothing for record 1.
      ScatterPlotGraphPanel panel = generate("Observed", new String[] {"GFS", "NOAA-19"}, false);
      manualAxes(panel);
      SwingUtilities.invokeAndWait(() -> {
         // Each ticked statistic adds a term to the legend line, in the order shown in the
         // expected strings below.
         for (String box : new String[] {"Bias", "Std Dev", "RMS", "R-Squared", "Slope/Intercept"}) {
            button(panel, box).doClick();
         }
      });
      Drawing image = saveImage(null);
      assertTrue(image.texts.contains("Sonde vs GFS"));
      assertTrue(image.texts.contains(
            "GFS    N = 4    Bias = 0.850    Std Dev = 1.225    RMS = 1.491    R2 = 0.974    y = 1.120 x - 30.428"),
            image.texts.toString());
      // Worked NOAA-19 differences are -3.15, -11.15 and -15.15, giving a bias of -29.45 / 3 =
      // -9.817 and an RMS of sqrt(363.77 / 3) = 11.012. The standard deviation divides by N:
      // sqrt(74.67 / 3) = 4.989, which matches sqrt(6 / 4) for GFS.
      assertTrue(image.texts.contains(
            "NOAA-19    N = 3    Bias = -9.817    Std Dev = 4.989    RMS = 11.012    R2 = 1.000    y = 0.200 x + 199.370"),
            image.texts.toString());
      image.assertSpots(color("GFS"), new float[][] {{253.15f, 254}, {258.15f, 257}, {263.15f, 265}, {268.15f, 270}});
      // The NOAA-19 x values are the sonde values of records 0, 2 and 3.
      image.assertSpots(color("NOAA-19"), new float[][] {{253.15f, 250}, {263.15f, 252}, {268.15f, 253}});

      // a profile left out in the control panel is no longer drawn
      SwingUtilities.invokeAndWait(() -> button(panel, "NOAA-19").doClick());
      // The image is redrawn after the control-panel change; only the four GFS spots remain.
      image = saveImage(null);
      image.assertSpots(color("NOAA-19"), new float[0][]);
      assertEquals(4, image.spots.size());
   }

   /** The baseline's values go on the x axis; with all values present a level missing anywhere is left out. */
   @ParameterizedTest
   @CsvSource({
      "Observed, GFS,      false, GFS    N = 4    Bias = 0.850",
      "Observed, GFS,      true,  GFS    N = 3    Bias = 1.517",
      "GFS,      Observed, false, N = 4    Bias = -0.850",
   })
   void baselineAndAllValuesPresentDecideThePairs(String baseline, String profile, boolean all_present,
                                                   String legend) throws Exception {
      // NOAA-19 is selected in every case, so "All values must be present" also drops record 1,
      // where ATOVS has no data. The GFS differences left are 0.85, 1.85 and 1.85, giving 4.55 / 3
      // = 1.517. With GFS as the baseline, every difference changes sign and the bias becomes
      // -0.850.
      ScatterPlotGraphPanel panel = generate(baseline, new String[] {profile, "NOAA-19"}, all_present);
      SwingUtilities.invokeAndWait(() -> button(panel, "Bias").doClick());
      List<String> texts = saveImage(null).texts;
      // endsWith is used because the legend's profile name in the GFS-baseline case is not
      // checked.
      assertTrue(texts.stream().anyMatch(t -> t.endsWith(legend)), texts.toString());
      // The axis title is the baseline name followed by two spaces and "Retrieved Temperature".
      assertTrue(texts.contains(baseline + "  Retrieved Temperature"), texts.toString());
   }

   /**
    * A shape around the GFS points of records 1-3 (x 255-270, y 255-272) selects exactly those
    * records for the other tabs; leaving the plot's tab removes the shape and gives them back.
    */
   @ParameterizedTest
   @ValueSource(strings = {"Subselect using rectangles", "Subselect using polygons"})
   void aShapeDrawnOnThePlotSelectsTheRecordsInsideIt(String tool) throws Exception {
      ScatterPlotGraphPanel panel = generate("Observed", new String[] {"GFS", "NOAA-19"}, false);
      manualAxes(panel);
      ScatterPlotGraph graph = find(panel, ScatterPlotGraph.class).get(0);
      SwingUtilities.invokeAndWait(() -> {
         // Validating and painting give the graph its size and layout, so the frame taken from
         // saveImage(graph) matches the on-screen coordinates that the mouse events use.
         w.validate();
         graph.paintImmediately(graph.getVisibleRect());
      });
      Rectangle f = saveImage(graph).frame;
      // On the 240-280 axes, 15/40 and 30/40 of the width are x = 255 and x = 270. Integer
      // division rounds the pixels down.
      int x1 = f.x + f.width * 15 / 40, x2 = f.x + f.width * 30 / 40;
      // Screen y counts from the top, so 8/40 and 25/40 of the height are y = 272 and y = 255. The
      // GFS points of records 1-3 lie inside, while record 0 and every NOAA-19 point, with y at
      // most 253, lie outside.
      int y1 = f.y + f.height * 8 / 40, y2 = f.y + f.height * 25 / 40;

      SwingUtilities.invokeAndWait(() -> {
         // The menu item switches the graph into the drawing mode for the chosen shape.
         menuItem(tool).doClick();
         if (tool.endsWith("rectangles")) {
            // A rectangle is drawn as press, drag and release between opposite corners.
            mouse(graph, MouseEvent.MOUSE_PRESSED, x1, y1, 1);
            mouse(graph, MouseEvent.MOUSE_DRAGGED, x2, y2, 1);
            mouse(graph, MouseEvent.MOUSE_RELEASED, x2, y2, 1);
         } else {
            // A polygon is drawn as one click per corner, in order around the shape.
            mouse(graph, MouseEvent.MOUSE_CLICKED, x1, y1, 1);
            mouse(graph, MouseEvent.MOUSE_CLICKED, x2, y1, 1);
            mouse(graph, MouseEvent.MOUSE_CLICKED, x2, y2, 1);
            mouse(graph, MouseEvent.MOUSE_CLICKED, x1, y2, 1);
            // A click count of 2 on the last corner is the double-click that closes the polygon.
            mouse(graph, MouseEvent.MOUSE_CLICKED, x1, y2, 2);
         }
      });
      // Record 4 stays hidden by the earlier filter, so the shape leaves three records available.
      assertArrayEquals(new boolean[] {false, true, true, true, false}, w.pdisp_file_data.getDisplayRecord());
      assertEquals(3, w.pdisp_file_data.getNumberOfAvailableRecords());

      // Choosing tab 0 leaves the plot's tab, which removes the shape and brings record 0 back.
      SwingUtilities.invokeAndWait(() -> ((JTabbedPane) panel.getParent()).setSelectedIndex(0));
      assertArrayEquals(new boolean[] {true, true, true, true, false}, w.pdisp_file_data.getDisplayRecord());
   }

   // ---- finding the program's widgets ----

   static <T> List<T> find(Container c, Class<T> type) {
      // Searches depth-first in child order and leaves out the container itself. Tests rely on
      // this order when they use get(0), get(1) or get(2).
      List<T> result = new ArrayList<T>();
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) result.add(type.cast(child));
         // The search also descends into a child that has already matched, so nested matches are
         // listed after their parent.
         if (child instanceof Container) result.addAll(find((Container) child, type));
      }
      return result;
   }

   /**
    * Returns the first button in find's order whose text matches exactly, and throws an
    * AssertionError if there is none.
    */
   static AbstractButton button(Container c, String text) {
      for (AbstractButton b : find(c, AbstractButton.class)) {
         if (text.equals(b.getText())) return b;
      }
      throw new AssertionError("no button " + text);
   }

   JMenuItem menuItem(String text) {
      // Searches exactly three levels: menus, their popup menus, and the items in those popups.
      // Items inside submenus are not reached.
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

   static void mouse(Component c, int id, int x, int y, int clicks) {
      // dispatchEvent delivers the event synchronously on the calling thread, which is the event
      // thread here, with button 1 held down and no popup trigger.
      c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                                     x, y, clicks, false, MouseEvent.BUTTON1));
   }
}
