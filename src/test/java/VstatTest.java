/*
 * Builds small collocation files with MatchupFileWriter in which each profile differs from the
 * baseline by known amounts. It then runs the vertical statistics either through a live
 * PdispWindow, clicking the Vstat tab's controls, or straight through VstatGenerator. The saved
 * text is parsed back into tables keyed "profile/data type". Every expected bias, standard
 * deviation and RMS comes from byHand on the same offsets the file was built with. The window
 * helpers wait on the busy cursor and on the event queue, so generate must only be called after
 * openInWindow has returned.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Vertical statistics generated from a file whose profiles differ from the
 * baseline by chosen amounts, read back as File > Save Statistic Data writes them; the rules
 * they rest on (pressure levels and layers, baseline means, water vapor weighting, K statistics,
 * land/sea blending, binning) and the group factory of Matchup.
 */
public class VstatTest {

   @TempDir
   static Path dir;

   /**
    * The 26 analysis levels; index l of this array is the level index that gfs and offset use.
    */
   static final float[] ANALYSIS = PressureLevels.getAnalysisPressures();
   /**
    * Sonde and model temperatures start from the same value, so model minus sonde at a level is
    * exactly the offset that gfs adds.
    */
   static final float SONDE_K = 253.25f;          // -19.9 C at every standard level
   /**
    * This is record r's difference at 500 hPa; the other levels scale it by 0.5, 1 or 1.5 (see
    * offset).
    */
   static final float[] BASE = {1f, 3f, -2f, 2f};  // GFS - sonde in each record

   // columns of a saved statistics row
   static final int P = 0, MEAN = 1, BIAS = 2, SDEV = 3, RMS = 4, MIN = 6, MAX = 7, N = 10;

   @BeforeAll
   static void workingFolder() {
      // mkdirs leaves an existing folder alone and its false result is ignored; the folder is made
      // under the working directory before any window opens.
      new File(System.getProperty("user.dir"), "pdisp_dir").mkdirs();
   }

   // ---- files ----

   static short[] sonde(int type, String id, float lat, float lon, int day, int hhmm, int site) {
      // All 18 standard-level temperatures are -19.9 C, the same value as SONDE_K, so the sonde
      // itself adds no offset.
      float[] std = new float[18];
      Arrays.fill(std, -19.9f);
      short[] b = MatchupFileWriter.sonde01(id, lat, lon, 2020, 6, day, hhmm, std);
      // Word 44 takes the site flag; landSeaBlendsSeaAndLand passes 0 for sea and 1 for mainland
      // through it.
      b[44] = (short) site;
      // Types 0 and 1 keep the length that sonde01 gives, matching the 3000-short group size
      // declared in jobFile.
      if (type < 2) return b;
      // Other types grow to the 3250 shorts that jobFile declares for them, and the 250 extra
      // words are all missing.
      b = Arrays.copyOf(b, 3250);
      Arrays.fill(b, 3000, 3250, MatchupFileWriter.MISSING);
      return b;
   }

   /** GFS on the 26 analysis levels at the sonde temperature plus offset(level). */
   static short[] gfs(float lat, float lon, int day, float... offsets) {
      float[] t = new float[26];
      // With one offset, every level gets it; otherwise offsets needs at least 26 entries, or
      // index l runs past its end.
      for (int l = 0; l < 26; l++) t[l] = SONDE_K + offsets[offsets.length == 1 ? 0 : l];
      return MatchupFileWriter.gfs(lat, lon, 2020, 6, day, 12, ANALYSIS, t, null);
   }

   /** Record r of the job file: GFS differs by BASE[r] times 0.5, 1 or 1.5 by level. */
   static float offset(int r, int level) {
      // At level 13 (500 hPa) the factor is (13 % 3 + 1) / 2 = 1, so the offsets there are BASE
      // itself. For record 1 at level 14 the factor is 1.5 and the offset is 3 * 3 / 2 = 4.5.
      return BASE[r] * ((level % 3) + 1) / 2f;
   }

   /** A sonde baseline and GFS; record 3 is launched at 00Z, the others at 12Z. */
   static String jobFile(String name, int sonde_type) throws Exception {
      // The sonde group size follows its type, so the reader expects the record length that
      // sonde() produces.
      MatchupFileWriter w = new MatchupFileWriter(new int[] {sonde_type, 801},
            new String[] {"RAOB", "GFS"}, new int[] {sonde_type < 2 ? 3000 : 3250, 128});
      for (int r = 0; r < 4; r++) {
         float[] d = new float[26];
         for (int l = 0; l < 26; l++) d[l] = offset(r, l);
         // Sonde and model share day 10 + r, and the model sits 0.2 degree north of the sonde.
         // Only record 3 launches at 0000, so the launch-hour filter can drop it alone.
         w.record(sonde(sonde_type, "7246" + r, 40, -105, 10 + r, r == 3 ? 0 : 1200, 1),
                  gfs(40.2f, -105, 10 + r, d));
      }
      // The declared date range covers the four record days, 10 to 13.
      return w.dates(20200610, 20200613).write(dir.resolve(name).toString());
   }

   // ---- the window, driven as a user drives it ----

   static PdispWindow openInWindow(String path) throws Exception {
      // The window must be built on the event thread; the holder carries it back to the test
      // thread.
      AtomicReference<PdispWindow> holder = new AtomicReference<PdispWindow>();
      SwingUtilities.invokeAndWait(() -> {
         holder.set(new PdispWindow());
         holder.get().addVersionInformation("test", "today");
      });
      PdispWindow w = holder.get();
      // openFile is called from the test thread; the load counts as finished once the window
      // cursor is back to the default one.
      w.openFile(path);
      long end = System.currentTimeMillis() + 30000;
      // The first sleep gives the load time to set a busy cursor, so the loop does not see the
      // default cursor from before the load started.
      Thread.sleep(200);
      while (w.getCursor().getType() != Cursor.DEFAULT_CURSOR && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      // An empty task run with invokeAndWait returns only after every event queued before it, so
      // updates posted by the load are done.
      SwingUtilities.invokeAndWait(() -> { });
      return w;
   }

   /**
    * Searches the component tree depth-first in child order. A match that is itself a container is
    * searched too, so nested matches follow their parent.
    */
   static <T> List<T> all(Container c, Class<T> type) {
      List<T> found = new ArrayList<T>();
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) found.add(type.cast(child));
         if (child instanceof Container) found.addAll(all((Container) child, type));
      }
      return found;
   }

   /**
    * Matches the whole button text exactly and returns every button that shares the label. The
    * test fails when none has it.
    */
   static List<AbstractButton> buttons(Container c, String text) {
      List<AbstractButton> found = new ArrayList<AbstractButton>();
      for (AbstractButton b : all(c, AbstractButton.class)) {
         if (text.equals(b.getText())) found.add(b);
      }
      assertFalse(found.isEmpty(), "no button " + text);
      return found;
   }

   /**
    * On the Vstat tab: picks the baseline, clicks every button named in clicks, presses Generate
    * Stats, waits for the new tab and saves its statistics as File > Save Statistic Data does.
    */
   static Map<String, float[][]> generate(PdispWindow w, String baseline, String... clicks)
         throws Exception {
      // Takes the first panels found; in these tests a window holds one Vstat panel and one
      // selection panel.
      VstatPanel panel = all(w.getContentPane(), VstatPanel.class).get(0);
      VstatSelectionPanel selection = all(panel, VstatSelectionPanel.class).get(0);
      // The tab count before the click tells the new statistics tab apart from earlier ones when
      // generate runs twice on one window.
      int tabs_before = all(panel, VstatGraphPanel.class).size();
      SwingUtilities.invokeAndWait(() -> {
         // The baseline is the first combo box of the selection panel. Items are matched on their
         // trimmed text, and a name that matches no item leaves the selection as it was.
         JComboBox box = all(selection, JComboBox.class).get(0);
         for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).toString().trim().equals(baseline)) box.setSelectedIndex(i);
         }
         for (String click : clicks) {
            // doClick toggles a check box, so naming a box that is already ticked unticks it;
            // every button with that label is clicked.
            for (AbstractButton b : buttons(selection, click)) b.doClick();
         }
         // All clicks run in one event-thread task, so the selection is complete before Generate
         // Stats reads it.
         buttons(selection, "Generate Stats").get(0).doClick();
      });
      // The tab exists once the click returns, but its data arrives later; the loop below polls
      // getVstatData for up to 30 s.
      List<VstatGraphPanel> graphs = all(panel, VstatGraphPanel.class);
      assertEquals(tabs_before + 1, graphs.size(), "a new tab for the statistics");
      VstatGraphPanel graph = graphs.get(graphs.size() - 1);
      long end = System.currentTimeMillis() + 30000;
      while (graph.getVstatData() == null && System.currentTimeMillis() < end) Thread.sleep(50);
      assertNotNull(graph.getVstatData(), "statistics generated");
      SwingUtilities.invokeAndWait(() -> { });
      // nanoTime keeps apart the file names of several saves made in one test.
      String saved = dir.resolve("saved" + System.nanoTime() + ".txt").toString();
      panel.saveStatisticData(saved);
      return read(saved);
   }

   /** Statistics of the records shown, computed as the generator computes them for a tab. */
   static Map<String, float[][]> compute(PdispFileData data, int[] profiles, int baseline,
                                         int pressures, int distribution) throws Exception {
      // Follows the same path as a generated tab, without the window: the generator writes out,
      // VstatData reads it back and writes the text that read parses.
      String out = dir.resolve("stats" + System.nanoTime() + ".dat").toString();
      String[] names = new String[profiles.length];
      // Profile names are "P" plus the profile number, so profile 100 gives table keys starting
      // with "P100/".
      for (int i = 0; i < names.length; i++) names[i] = "P" + profiles[i];
      // The date range is taken from the file data as it was opened.
      new VstatGenerator(out).computeStats(data, profiles, names, baseline, "baseline",
            pressures, "test", data.getSelectedDateRange(), new int[] {1, 1, 1}, distribution);
      String saved = out + ".txt";
      new VstatData(out).saveStatisticData(saved);
      return read(saved);
   }

   /** The saved text: one table of rows per "profile/data type". */
   static Map<String, float[][]> read(String file) throws Exception {
      List<String> lines = new ArrayList<String>();
      for (String line : Files.readAllLines(new File(file).toPath())) {
         // Blank lines are dropped and every kept line is trimmed, so the indices below count only
         // lines with text.
         if (!line.trim().isEmpty()) lines.add(line.trim());
      }
      Map<String, float[][]> tables = new HashMap<String, float[][]>();
      String profile = "";
      for (int i = 0; i < lines.size(); i++) {
         String line = lines.get(i);
         // Row lines and the Baseline and Pressure header lines are skipped here; the table loop
         // below reads them.
         if (Character.isDigit(line.charAt(0)) || line.startsWith("Baseline:")
             || line.startsWith("Pressure")) continue;
         // A title line directly followed by a Baseline line names a data type; any other text
         // line names the profile that the following tables belong to.
         if (i + 1 < lines.size() && lines.get(i + 1).startsWith("Baseline:")) {
            List<float[]> rows = new ArrayList<float[]>();
            // Rows start three lines on, past the Baseline line and the column header, and end at
            // the first line that does not start with a digit.
            for (int j = i + 3; j < lines.size() && Character.isDigit(lines.get(j).charAt(0)); j++) {
               // Cells are split on single spaces, so a row with a double space would yield an
               // empty cell and a NumberFormatException.
               String[] cells = lines.get(j).split(" ");
               float[] row = new float[cells.length];
               for (int k = 0; k < cells.length; k++) row[k] = Float.parseFloat(cells[k]);
               rows.add(row);
            }
            // A repeated profile and title pair would overwrite the earlier table.
            tables.put(profile + "/" + line, rows.toArray(new float[0][]));
         } else {
            profile = line;
         }
      }
      return tables;
   }

   static float[] row(float[][] table, float pressure) {
      // Uses an exact float comparison, so the pressure must be given exactly as it is saved, for
      // example 500f.
      for (float[] row : table) if (row[P] == pressure) return row;
      throw new AssertionError("no row at " + pressure);
   }

   /** Population mean, standard deviation and RMS, as computed by hand. */
   static float[] byHand(float... x) {
      // Sums in double and uses the population standard deviation, sqrt(mean of squares - mean²).
      // For 1, 3, -2, 2: sum 4, squares 18, mean 1, sd sqrt(4.5 - 1) ≈ 1.871, rms sqrt(4.5) ≈
      // 2.121.
      double sum = 0, squares = 0;
      for (float v : x) { sum += v; squares += v * v; }
      double mean = sum / x.length;
      return new float[] {(float) mean, (float) Math.sqrt(squares / x.length - mean * mean),
                          (float) Math.sqrt(squares / x.length)};
   }

   static void assertStats(float[] expected, float[] row, String where) {
      // The 0.002 tolerance absorbs rounding between byHand's double sums and the figures in the
      // saved text.
      assertEquals(expected[0], row[BIAS], 0.002f, "bias " + where);
      assertEquals(expected[1], row[SDEV], 0.002f, "std dev " + where);
      assertEquals(expected[2], row[RMS], 0.002f, "rms " + where);
   }

   /**
    * These titles follow the profile name in the keys that read builds.
    */
   static final String TEMPERATURE = "Temperature (sat - baseline) deg K";
   static final String WATER_VAPOR = "Water Vapor (sat - baseline) % error";

   // ---- the job as a user does it ----

   @Test
   void generatedStatisticsAreTheHandComputedOnesAndFollowTheFilters() throws Exception {
      PdispWindow w = openInWindow(jobFile("job.dat", 1));
      try {
         // Ticks the model profile and the 26-level choice while the radiosonde stays as baseline;
         // each row then holds all four records at its level.
         float[][] gfs = generate(w, "Observed", "GFS", "26 (GFS) pressure levels")
                            .get("GFS/" + TEMPERATURE);
         assertEquals(26, gfs.length);
         for (int l = 0; l < 26; l++) {
            float[] row = row(gfs, ANALYSIS[l]);
            assertStats(byHand(offset(0, l), offset(1, l), offset(2, l), offset(3, l)), row,
                        "at " + ANALYSIS[l]);
            assertEquals(4, row[N]);
            // Record 2 has the only negative offset, so it gives the minimum. Record 1, at 3 times
            // the level factor, gives the maximum.
            assertEquals(Math.min(0, offset(2, l)), row[MIN], 0.002f);
            assertEquals(offset(1, l), row[MAX], 0.002f);
         }

         // the values under the mouse at 500 hPa (level 13: the offsets themselves)
         VstatValuesPanel values = all(w.getContentPane(), VstatValuesPanel.class).get(0);
         // At 500 hPa the panel shows the 500 row next to the profile name: bias 1, standard
         // deviation 1.871 and RMS 2.121.
         SwingUtilities.invokeAndWait(() -> values.displayValuesAtPressure(500f));
         List<String> shown = new ArrayList<String>();
         for (JLabel label : all(values, JLabel.class)) shown.add(label.getText().trim());
         assertTrue(shown.containsAll(Arrays.asList("GFS", "1.000", "1.871", "2.121")), shown.toString());

         // the 00Z launch filtered out on the radiosonde panel: three records remain
         SwingUtilities.invokeAndWait(() ->
            buttons(w.pdisp_file_data.getDataGroupPanel(0), "21-03Z").get(0).doClick());
         gfs = generate(w, "Observed").get("GFS/" + TEMPERATURE);
         float[] row = row(gfs, 500f);
         assertEquals(3, row[N]);
         // Records 0 to 2 give 1, 3 and -2: mean 2/3, standard deviation about 2.055, RMS about
         // 2.160.
         assertStats(byHand(BASE[0], BASE[1], BASE[2]), row, "without record 3");

         // the tab closes with its button once the user confirms
         VstatPanel panel = all(w.getContentPane(), VstatPanel.class).get(0);
         // The close button sits inside the tab component of the last tab, which is the newest
         // statistics tab.
         JTabbedPaneCloseButton tabs = all(panel, JTabbedPaneCloseButton.class).get(0);
         int count = tabs.getTabCount();
         JButton close = all((Container) tabs.getTabComponentAt(count - 1), JButton.class).get(0);
         // invokeLater is used rather than invokeAndWait because the click opens a modal
         // confirmation, which would block the test thread until it is answered.
         SwingUtilities.invokeLater(close::doClick);
         // answer clicks Yes on that confirmation, after which the tab count must have dropped by
         // one.
         answer("Yes");
         assertEquals(count - 1, tabs.getTabCount());
      } finally {
         // dispose runs in finally, so a failed assertion does not leave the window open.
         w.dispose();
      }
   }

   /** Clicks the button named text on the option pane that the program shows. */
   static void answer(String text) throws Exception {
      // Polls every 50 ms, for up to 10 s, for a showing dialog that holds an option pane; the
      // first one found is answered.
      long end = System.currentTimeMillis() + 10000;
      while (System.currentTimeMillis() < end) {
         for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()
                && !all((Container) window, JOptionPane.class).isEmpty()) {
               SwingUtilities.invokeAndWait(() -> buttons((Container) window, text).get(0).doClick());
               // The empty task lets the events that the answer posts, such as removing the tab,
               // finish before the caller checks.
               SwingUtilities.invokeAndWait(() -> { });
               return;
            }
         }
         Thread.sleep(50);
      }
      fail("no dialog");
   }

   // ---- Matchup builds the groups the generator reads ----

   /** A type 2 radiosonde baseline (Sonde03Record in the file reader) gives its statistics. */
   @Test
   void aType2SondeBaselineIsReadThroughMatchup() throws Exception {
      // The file is opened without a window. Pressure choice 2 is the analysis levels, the third
      // set in pressureChoicesGiveTheirLevelsAndLayers.
      PdispFileData data = new PdispFileReader(jobFile("type2.dat", 2)).openNewFile();
      // At 500 hPa the offsets equal BASE, so the row must match the four-record figures of
      // byHand.
      float[] row = row(compute(data, new int[] {100}, 0, 2, 0).get("P100/" + TEMPERATURE), 500f);
      assertEquals(4, row[N]);
      assertStats(byHand(BASE), row, "at 500");
   }

   /** The three factories of Matchup agree, for every type code the file reader knows. */
   @ParameterizedTest
   @ValueSource(ints = {0, 1, 2, 3, 4, 5, 6, 100, 150, 200, 300, 301, 400, 401, 402, 500, 501,
                        502, 503, 504, 525, 526, 527, 590, 598, 599, 600, 601, 602, 603, 701,
                        702, 800, 801, 802, 803, 830, 850})
   void everyGroupTypeIsBuiltAlikeByTheThreeFactories(int type) {
      // Builds one group three ways: from a type list, from a byte buffer, and from a file and
      // group name. All three must give the same DataGroup class.
      Matchup by_list = new Matchup(1, new int[] {100}, new int[] {type}, new String[] {"G"});
      Matchup matchup = new Matchup();
      // 20000 zero bytes serve as group content for every type, since only the classes are
      // compared.
      DataGroup from_bytes = matchup.createDataGroup(type, new byte[20000], false);
      DataGroup named = matchup.createDataGroup("file", 0, type, "G");
      assertNotNull(by_list.getDataGroup(0));
      assertNotNull(from_bytes);
      assertNotNull(named);
      assertEquals(by_list.getDataGroup(0).getClass(), from_bytes.getClass());
      assertEquals(by_list.getDataGroup(0).getClass(), named.getClass());
   }

   // ---- the rules ----

   /**
    * Each pressure choice gives its levels or layer midpoints; levels and layers that both
    * profiles cover (10 to 1000 hPa) carry the statistics of the record offsets, the others none.
    */
   @ParameterizedTest
   @ValueSource(ints = {0, 1, 2, 3, 4, 5})
   void pressureChoicesGiveTheirLevelsAndLayers(int choice) throws Exception {
      // Each record has one offset, BASE[r], at every level, so every covered level or layer has
      // the same statistics.
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801},
            new String[] {"RAOB", "GFS"}, new int[] {3000, 128});
      for (int r = 0; r < 4; r++) {
         w.record(sonde(1, "7246" + r, 40, -105, 10 + r, 1200, 1), gfs(40, -105, 10 + r, BASE[r]));
      }
      String path = w.write(dir.resolve("levels" + choice + ".dat").toString());
      float[][] table = compute(new PdispFileReader(path).openNewFile(), new int[] {100}, 0,
                                choice, 0).get("P100/" + TEMPERATURE);

      // The order must follow choice codes 0 to 5; choices 4 and 5 give layer midpoints and the
      // others give levels.
      float[][] sets = {PressureLevels.get100LevelPressures(), PressureLevels.getPressures(),
            ANALYSIS, PressureLevels.getNCDCTempPressures(),
            PressureLevels.getTemperatureLayerMidpoints(),
            PressureLevels.getCoarseTemperatureLayerMidpoints()};
      // For choices below 4 this array is chosen but never read.
      float[] boundaries = choice == 4 ? PressureLevels.getTemperatureLayerBoundaryPressures()
                                       : PressureLevels.getCoarseTemperatureLayerBoundaryPressures();
      assertEquals(sets[choice].length, table.length);
      int covered = 0;
      for (int i = 0; i < sets[choice].length; i++) {
         assertEquals(sets[choice][i], table[i][P], 0.001f);
         // A level counts as covered when it lies within 10 to 1000 hPa. Layer i, bounded by
         // boundaries i and i + 1, counts only when both bounds do, so the boundaries need one
         // entry more than the midpoints.
         boolean inside = choice < 4 ? sets[choice][i] >= 10 && sets[choice][i] <= 1000
               : Math.min(boundaries[i], boundaries[i + 1]) >= 10
                 && Math.max(boundaries[i], boundaries[i + 1]) <= 1000;
         if (inside) {
            covered++;
            assertEquals(4, table[i][N], "samples at " + table[i][P]);
            assertStats(byHand(BASE), table[i], "at " + table[i][P]);
         } else {
            assertEquals(0, table[i][N], "samples at " + table[i][P]);
         }
      }
      // Guards against a choice whose levels all fall outside, which would leave nothing checked.
      assertTrue(covered > 0);
   }

   /**
    * The baseline is the radiosonde, or the mean of the other selected profiles (exclusive), or
    * of all selected profiles (inclusive).
    */
   @ParameterizedTest
   @CsvSource({"Observed, 1", "Mean of selected profiles (exclusive), 2",
               "Mean of selected profiles (inclusive), 3"})
   void baselineChoices(String baseline, int expected) throws Exception {
      // Satellite temperatures sit these amounts above the sonde in records 0 to 3. Model minus
      // satellite is therefore BASE minus them: 0.5, 4, -3 and 0.5.
      float[] atovs_offsets = {0.5f, -1f, 1f, 1.5f};
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801, 100},
            new String[] {"RAOB", "GFS", "NOAA-19"}, new int[] {3000, 128, 750});
      float[] gfs_minus_atovs = new float[4];
      for (int r = 0; r < 4; r++) {
         // The satellite group gets 42 levels, all at one temperature.
         float[] t = new float[42];
         Arrays.fill(t, SONDE_K + atovs_offsets[r]);
         w.record(sonde(1, "7246" + r, 40, -105, 10 + r, 1200, 1), gfs(40, -105, 10 + r, BASE[r]),
                  MatchupFileWriter.atovs(40, -105, 2020, 6, 10 + r, 12, t));
         // With the exclusive mean, the model's baseline is the satellite alone. With the
         // inclusive mean it is the mean of model and satellite, so model minus baseline is half
         // the difference, for example 0.25 for record 0.
         gfs_minus_atovs[r] = BASE[r] - atovs_offsets[r];
      }
      PdispWindow window = openInWindow(w.write(dir.resolve("baseline" + expected + ".dat").toString()));
      try {
         // the radiosonde box is ticked from the start; it is unticked where it is not the baseline
         float[] row = row(generate(window, baseline, "Observed", "GFS", "NOAA-19",
                                    "26 (GFS) pressure levels")
                              .get("GFS/" + TEMPERATURE), 500f);
         float[] half = new float[4];
         for (int r = 0; r < 4; r++) half[r] = gfs_minus_atovs[r] / 2;
         // expected comes from the CSV row: 1 for the radiosonde, 2 for exclusive, 3 for
         // inclusive.
         assertStats(expected == 1 ? byHand(BASE) : expected == 2 ? byHand(gfs_minus_atovs)
                                                                  : byHand(half), row, baseline);
      } finally {
         window.dispose();
      }
   }

   /**
    * Water vapor errors are relative to the baseline mixing ratio o: W0 averages d/o, W1 weights
    * it by o and W2 by o squared.
    */
   @ParameterizedTest
   @CsvSource({"W0, 12.5, 37.5, 39.528", "W1, -10, 30, 31.623", "W2, -20.588, 17.647, 27.116"})
   void waterVaporWeighting(String weight, float bias, float sdev, float rms) throws Exception {
      // Profile minus baseline is 1 and -2 over baseline values 2 and 8. W0: 50 % and -25 % give
      // mean 12.5, sd 37.5, rms 39.528. W1: sum of d over sum of o, -1/10 = -10 %. W2: sum of o·d
      // over sum of o², -14/68 = -20.588 %.
      float[][] mixing_ratios = {{2, 8}, {3, 6}};   // baseline, profile in records 0 and 1
      MatchupFileWriter w = new MatchupFileWriter(new int[] {801, 801},
            new String[] {"GFS A", "GFS B"}, new int[] {128, 128});
      for (int r = 0; r < 2; r++) {
         short[][] groups = new short[2][];
         for (int g = 0; g < 2; g++) {
            groups[g] = gfs(40, -105, 10 + r, 0f);
            // Words 91 to 116 take this group's value for the record times 1000; the temperatures
            // stay as gfs wrote them.
            for (int l = 0; l < 26; l++) groups[g][91 + l] = (short) (mixing_ratios[g][r] * 1000);
         }
         w.record(groups);
      }
      PdispWindow window = openInWindow(w.write(dir.resolve("wv" + weight + ".dat").toString()));
      try {
         // The 26-level choice puts 500 hPa in the table, and the weight button is clicked by its
         // label.
         float[] row = row(generate(window, "GFS A", "GFS B", "26 (GFS) pressure levels", weight)
                              .get("GFS B/" + WATER_VAPOR), 500f);
         assertEquals(2, row[N]);
         // The tolerance is wider here because the values are percentages.
         assertEquals(bias, row[BIAS], 0.05f, "bias");
         assertEquals(sdev, row[SDEV], 0.05f, "std dev");
         assertEquals(rms, row[RMS], 0.05f, "rms");
      } finally {
         window.dispose();
      }
   }

   /** With a baseline that has uncertainties, K is |profile - baseline| / uncertainty. */
   @Test
   void kStatisticsDivideTheDifferenceByTheBaselineUncertainty() throws Exception {
      // A type 401 group that carries uncertainties is the baseline, and the model group is the
      // profile.
      MatchupFileWriter w = new MatchupFileWriter(new int[] {401, 801},
            new String[] {"AIRS", "GFS"}, new int[] {2000, 128});
      for (int r = 0; r < 4; r++) {
         // Starts from an all-missing record and fills only the header words and the temperature
         // and uncertainty blocks.
         short[] airs = MatchupFileWriter.missing(2000);
         airs[3] = (short) (10 * r * 128);
         airs[4] = 20 * 128;
         airs[5] = 2020;
         airs[6] = (short) (610 + r);
         airs[7] = 12;
         airs[8] = 0;
         for (int i = 0; i < 100; i++) {
            // Values are scaled by 64 and cast to short. The baseline is SONDE_K with a 2 K
            // uncertainty at every slot, so K at 500 hPa is |BASE[r]| / 2.
            airs[149 + i] = (short) (SONDE_K * 64);   // temperature
            airs[249 + i] = 2 * 64;                   // its uncertainty, 2 K
         }
         w.record(airs, gfs(10 * r, 20, 10 + r, BASE[r]));
      }
      PdispFileData data = new PdispFileReader(w.write(dir.resolve("k.dat").toString())).openNewFile();
      float[] row = row(compute(data, new int[] {100}, 0, 2, 0).get("P100/Temperature K Statistics"), 500f);
      assertEquals(4, row[N]);
      // |1|, |3|, |-2| and |2| over 2 give 0.5, 1.5, 1 and 1: mean 1, least 0.5, largest 1.5. The
      // absolute value makes record 2 count as 1, not -1.
      assertEquals((1 + 3 + 2 + 2) / 4f / 2f, row[MEAN], 0.002f, "mean K");
      assertEquals(0.5f, row[MIN], 0.002f, "smallest K");
      assertEquals(1.5f, row[MAX], 0.002f, "largest K");
   }

   /** Land/sea statistics blend the sea records 70 % and the land records 30 %. */
   @Test
   void landSeaBlendsSeaAndLand() throws Exception {
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801},
            new String[] {"RAOB", "GFS"}, new int[] {3000, 128});
      int[] sites = {0, 0, 1, 1};   // site 0: sea, 1: mainland
      for (int r = 0; r < 4; r++) {
         w.record(sonde(1, "7246" + r, 40, -105, 10 + r, 1200, sites[r]), gfs(40, -105, 10 + r, BASE[r]));
      }
      PdispFileData data = new PdispFileReader(w.write(dir.resolve("landsea.dat").toString())).openNewFile();
      // Distribution 6 is the land/sea blend. Sea records give bias 2, sd 1 and rms sqrt 5 ≈
      // 2.236; land records give 0, 2 and 2. The blend is 1.4, 1.3 and about 2.165.
      float[] row = row(compute(data, new int[] {100}, 0, 2, 6).get("P100/" + TEMPERATURE), 500f);
      float[] sea = byHand(BASE[0], BASE[1]);
      float[] land = byHand(BASE[2], BASE[3]);
      float[] blend = new float[3];
      // Each statistic is blended on its own, so the blended RMS is not recomputed from the
      // blended bias and sd.
      for (int i = 0; i < 3; i++) blend[i] = 0.7f * sea[i] + 0.3f * land[i];
      assertStats(blend, row, "blended");

      // a GFS baseline has no land/sea flag: its records are left out, the run still ends
      MatchupFileWriter models = new MatchupFileWriter(new int[] {801, 801},
            new String[] {"GFS A", "GFS B"}, new int[] {128, 128});
      // Both groups are model profiles, which carry no site flag.
      for (int r = 0; r < 4; r++) models.record(gfs(40, -105, 10 + r, 0f), gfs(40, -105, 10 + r, BASE[r]));
      data = new PdispFileReader(models.write(dir.resolve("landsea_gfs.dat").toString())).openNewFile();
      // The check is that the run ends with zero samples at 500 hPa, rather than throwing or
      // hanging.
      assertEquals(0, row(compute(data, new int[] {100}, 0, 2, 6).get("P100/" + TEMPERATURE), 500f)[N]);
   }

   /** A 10 degree box and a location tile are named by their centre, counted from the south. */
   @ParameterizedTest
   @ValueSource(ints = {3, 5})
   void binsAreNamedByTheirCentre(int distribution) throws Exception {
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801},
            new String[] {"RAOB", "GFS"}, new int[] {3000, 128});
      // One record at 45 N, 12 E falls in the box spanning 40 to 50 by 10 to 20, whose centre is
      // 45.0/15.0.
      w.record(sonde(1, "72469", 45, 12, 10, 1200, 1), gfs(45, 12, 10, 2f));
      PdispFileData data = new PdispFileReader(
            w.write(dir.resolve("centre" + distribution + ".dat").toString())).openNewFile();
      String out = dir.resolve("centre" + distribution + ".stats").toString();
      // Calls the generator directly rather than through compute, because the location labels are
      // read from VstatData, not from the saved text.
      new VstatGenerator(out).computeStats(data, new int[] {100}, new String[] {"P100"}, 0, "baseline",
            2, "test", data.getSelectedDateRange(), new int[] {1, 1, 1}, distribution);
      int level = 0;
      while (ANALYSIS[level] != 500f) level++;
      assertEquals("45.0/15.0", new VstatData(out).getMinMaxLocationData(0)[0][level][1].trim());
   }

   /**
    * Binned distributions first average the records of each bin (baseline ID, latitude band,
    * 10 degree box); the statistics are those of the bins. Record 0 is filtered out.
    */
   @ParameterizedTest
   @CsvSource(delimiter = ';', value = {"1; 2, -2", "4; 2, -2", "2; 0.66667, 2", "3; 2, -2, 2",
                                        "5; 2, -2, 2"})
   void binsAreAveragedFirst(int distribution, String bins) throws Exception {
      // Record 0, far north with offset 9, is hidden; if it were counted, every expected mean
      // would move.
      String[] ids = {"72469", "72469", "72469", "03772", "72469"};
      float[][] places = {{70, 10}, {45, 12}, {45.5f, 14}, {45, 100}, {-40, 100}};
      float[] offsets = {9, 1, 3, -2, 2};
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801},
            new String[] {"RAOB", "GFS"}, new int[] {3000, 128});
      for (int r = 0; r < 5; r++) {
         w.record(sonde(1, ids[r], places[r][0], places[r][1], 10, 1200, 1),
                  gfs(places[r][0], places[r][1], 10, offsets[r]));
      }
      PdispFileData data = new PdispFileReader(
            w.write(dir.resolve("bins" + distribution + ".dat").toString())).openNewFile();
      // set(1, 5) marks records 1 to 4, so record 0 stays hidden.
      BitSet shown = new BitSet();
      shown.set(1, 5);
      data.setDisplayRecord(shown);

      float[] row = row(compute(data, new int[] {100}, 0, 2, distribution).get("P100/" + TEMPERATURE), 500f);
      // The CSV gives one mean per bin. For distribution 2, records 1 to 3 near 45 N share a band,
      // (1 + 3 - 2) / 3 ≈ 0.667, and record 4 at 40 S forms another, 2.
      String[] cells = bins.split(",");
      float[] bin_means = new float[cells.length];
      for (int i = 0; i < cells.length; i++) bin_means[i] = Float.parseFloat(cells[i].trim());
      // N counts bins, not records. The statistics are those of the bin means; for 2 and -2 that
      // is bias 0, sd 2 and rms 2.
      assertEquals(bin_means.length, row[N], "bins with data");
      assertStats(byHand(bin_means), row, "over the bins");
   }
}
