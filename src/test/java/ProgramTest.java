/*
 * Builds small match-up files with MatchupFileWriter in a JUnit temporary folder and checks them
 * two ways: through a PdispWindow, driven the way its File menu drives it, and directly through
 * PdispFileReader. openInWindow builds the window on the Swing event thread, starts the read and
 * then polls the cursor, because the read finishes on another thread. menuItem finds menu entries
 * by their text so the tests can click them. Every test uses threeRecords, so the expected
 * positions, dates and group layout all trace back to its loop.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The window opens a match-up file as File > Open File does, fills its tabs and
 * closes it again; the reader's rules for layouts, gzip, byte swapping and files that are not
 * match-up files.
 */
public class ProgramTest {

   /**
    * One folder serves the whole class, so each test writes under its own file name.
    */
   @TempDir
   static Path dir;

   /**
    * Seven pressure levels for the GFS profile, paired one to one with the seven temperatures in
    * threeRecords.
    */
   static final float[] P = {1000, 850, 700, 500, 300, 200, 100};

   @BeforeAll
   static void workingFolder() {
      // mkdirs returns false instead of failing when the folder already exists, so reruns get past
      // this step.
      new File(System.getProperty("user.dir"), "pdisp_dir").mkdirs();
   }

   /** A radiosonde baseline, GFS and ATOVS; the ATOVS group is not collocated in record 1. */
   static MatchupFileWriter threeRecords() {
      // Group types, names and lengths. Each length here is half of what getDataGroupLengths
      // reports: 3000 here becomes 6000 there.
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801, 100},
            new String[] {"RAOB", "GFS", "NOAA-19"}, new int[] {3000, 128, 750});
      float[] t = {290, 280, 272, 255, 230, 218, 210};
      for (int r = 0; r < 3; r++) {
         // Records sit at latitude 5, 15 and 25 on days 10, 11 and 12. GFS lies one degree north,
         // and ATOVS lies at -99 longitude one hour after the 1200 sonde.
         float lat = 10 * r + 5;
         w.record(MatchupFileWriter.sonde01("7246" + r, lat, -100, 2020, 6, 10 + r, 1200, null),
                  MatchupFileWriter.gfs(lat + 1, -100, 2020, 6, 10 + r, 12, P, t, null),
                  r == 1 ? null : MatchupFileWriter.atovs(lat, -99, 2020, 6, 10 + r, 13, null));
      }
      // The date range covers exactly the three days the loop writes.
      return w.dates(20200610, 20200612);
   }

   static PdispWindow openInWindow(String path) throws Exception {
      // The one-element array lets the lambda hand the window back to this thread. invokeAndWait
      // returns only after the window is built.
      PdispWindow[] holder = new PdispWindow[1];
      SwingUtilities.invokeAndWait(() -> {
         holder[0] = new PdispWindow();
         holder[0].addVersionInformation("test", "today");
      });
      PdispWindow w = holder[0];
      w.openFile(path);
      // the reader runs on its own thread; the window is done when the cursor is back
      long end = System.currentTimeMillis() + 30000;
      // Gives the read time to switch to a busy cursor. Polling at once could see the default
      // cursor and return before reading has started.
      Thread.sleep(200);
      // Gives up after 30 seconds and returns the window anyway, so a hung read shows up as failed
      // assertions rather than a stuck test.
      while (w.getCursor().getType() != Cursor.DEFAULT_CURSOR && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      // An empty task on the event thread runs after everything queued before it, so updates
      // posted when the read ended are applied first.
      SwingUtilities.invokeAndWait(() -> { });
      return w;
   }

   static JMenuItem menuItem(PdispWindow w, String text) {
      // Searches only three levels down, menu to popup to item, and returns the first item whose
      // text matches exactly.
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

   @Test
   void openFileFillsTheWindowAndCloseFileEmptiesIt() throws Exception {
      String path = threeRecords().write(dir.resolve("three.dat").toString());
      PdispWindow w = openInWindow(path);
      PdispFileData data = w.pdisp_file_data;
      assertNotNull(data);
      assertEquals(3, data.getNumberOfRecords());
      assertArrayEquals(new String[] {"RAOB", "GFS", "NOAA-19"}, data.getDataGroupNames());
      assertInstanceOf(Sonde01Record.class, data.getDataGroup(0));
      assertInstanceOf(GFSRecord.class, data.getDataGroup(1));
      assertInstanceOf(AtovsRecord.class, data.getDataGroup(2));
      assertInstanceOf(Sonde01GroupPanel.class, data.getDataGroupPanel(0));
      assertEquals(3, data.getNumberOfAvailableRecords());
      assertTrue(menuItem(w, "Close File").isEnabled());

      // The click runs on the event thread, and invokeAndWait makes the close finish before the
      // asserts below.
      SwingUtilities.invokeAndWait(() -> menuItem(w, "Close File").doClick());
      assertNull(w.pdisp_file_data);
      assertFalse(menuItem(w, "Close File").isEnabled());
      w.dispose();
   }

   @Test
   void aFileThatIsNotAMatchupFileOpensNothingAndFreesTheWindow() throws Exception {
      Path junk = dir.resolve("junk.dat");
      Files.write(junk, "not a match-up file at all".getBytes());
      // The reader's own status check returns -4 for plain text, before any window is involved.
      assertEquals(-4, new PdispFileReader(junk.toString()).checkFileStatus());
      PdispWindow w = openInWindow(junk.toString());
      assertNull(w.pdisp_file_data);
      // A failed open must still restore the default cursor, which is also the signal openInWindow
      // waits for.
      assertEquals(Cursor.DEFAULT_CURSOR, w.getCursor().getType());
      w.dispose();
   }

   /** Layout 2, layout 3, gzip and a byte-swapped file all read to the same records. */
   @ParameterizedTest
   @ValueSource(strings = {"v2.dat", "v3.dat", "v2.dat.gz", "swapped.dat"})
   void everyLayoutReadsTheSameCollocations(String name) throws Exception {
      MatchupFileWriter w = threeRecords();
      // Only the file name and these two settings vary between cases; everything else comes from
      // threeRecords.
      if (name.startsWith("v3")) w.version(30);
      if (name.startsWith("swapped")) w.swapped();
      String path = w.write(dir.resolve(name).toString());

      PdispFileData data = new PdispFileReader(path).openNewFile();
      assertEquals(3, data.getNumberOfRecords());
      assertArrayEquals(new int[] {1, 801, 100}, data.getDataGroupTypes());
      assertArrayEquals(new int[] {6000, 256, 1500}, data.getDataGroupLengths());

      // A reader built from the opened data reads single collocations. Index 2 is the record
      // written with r = 2: sonde at 25, GFS at 26, ATOVS at -99 longitude, day 12.
      PdispGraphData second = new PdispFileReader(data).readCollocation(2);
      assertEquals(25f, second.getLatitude(0), 0.01f);
      assertEquals(26f, second.getLatitude(1), 0.01f);
      assertEquals(-99f, second.getLongitude(2), 0.01f);
      assertEquals(20200612, second.getDate(1));
   }

   /** Time and distance from the baseline are measured from the baseline profile's group. */
   @Test
   void differencesAreMeasuredFromTheBaselineGroup() throws Exception {
      String path = threeRecords().write(dir.resolve("baseline.dat").toString());
      PdispFileData data = new PdispFileReader(path).openNewFile();
      // profile 1 is the radiosonde's second profile: its group is still group 0
      data.setBaselineProfile(1);
      assertEquals(0, data.getProfileGroupNumber(1));
      PdispGraphData first = new PdispFileReader(data).readCollocation(0);
      // In record 0, GFS at hour 12 matches the sonde's 1200, giving 0. ATOVS at hour 13 gives 1.
      assertEquals(0f, first.getTimeDifference(1), 0.001f);
      assertEquals(1f, first.getTimeDifference(2), 0.001f);
      assertEquals(EdgeUtils.calculateDistance(5, -100, 6, -100), first.getDistanceDifference(1), 0.01f);
      // One degree of latitude at a fixed longitude is about 111.2 km, which checks
      // calculateDistance's scale.
      assertEquals(111.2f, first.getDistanceDifference(1), 0.5f);
   }
}
