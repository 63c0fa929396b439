/*
 * Writes a three-record matchup file of sonde, GFS and NOAA-19 groups, with the second record
 * given no NOAA-19 match, opens it in one PdispWindow shared by every test, and drives its
 * RawDataPanel on the event thread. Tests read the panel's tables, record field and tabs, save
 * through the File menu and preview through the panel, while runWithDialogs answers the modal
 * dialogs those actions open from a second thread. Because the window and its file data are
 * shared, each test first calls displayCollocation to pick its record, and a test that narrows the
 * passing records widens them again before it ends.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The Ancillary Data tab shows the current collocation's values as written in the file, steps
 * through the records that pass the filters, saves them as text and Excel, and previews them on
 * the pages chosen in Page Setup.
 */
public class AncillaryDataTest {

   /**
    * Static, so the data file and every saved output sit in one directory for the whole class.
    */
   @TempDir
   static Path dir;

   static PdispWindow window;
   static RawDataPanel panel;

   static final float[] P = {1000, 925, 850, 700, 500, 400, 300, 250, 200, 150, 100};
   static final float[] T = {301.5f, 297.25f, 293.5f, 284.75f, 268.5f, 257.25f, 242.5f, 233.75f,
                             222.5f, 213.25f, 208.5f};
   /**
    * Written into the GFS array in thousandths; the profile table shows the first as 16.5000.
    */
   static final float[] W = {16.5f, 13.25f, 11.125f, 6.5f, 2.25f, 0.875f, 0.25f, 0.125f, 0.05f,
                             0.02f, 0.01f};

   /** Radiosonde, GFS with moisture and surface values, ATOVS not collocated in record 1. */
   @BeforeAll
   static void openFile() throws Exception {
      new File(System.getProperty("user.dir"), "pdisp_dir").mkdirs();
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801, 100},
            new String[] {"RAOB", "GFS", "NOAA-19"}, new int[] {3000, 128, 750});
      // Gives 25, 20, ..., -60 over the 18 entries; std[0] of 25 comes back in the profile table
      // as 298.15, that is plus 273.15.
      float[] std = new float[18];
      for (int i = 0; i < 18; i++) std[i] = 25 - 5 * i;
      // Record r shifts temperature, latitude and day by r, so the records can be told apart: the
      // third record (r = 2) has latitude 32, which the stepping check reads as "32.00".
      for (int r = 0; r < 3; r++) {
         float[] t = T.clone();
         for (int i = 0; i < t.length; i++) t[i] += r;
         short[] gfs = MatchupFileWriter.gfs(30 + r, -90.5f, 2021, 7, 10 + r, 12, P, t, null);
         for (int i = 0; i < P.length; i++) gfs[91 + i] = (short) Math.round(W[i] * 1000);
         // Stored in tenths (10132 for the first record); the GFS table shows it back as 1013.2,
         // and the third record holds 1015.2.
         gfs[35] = (short) Math.round((1013.2f + r) * 10);
         gfs[36] = (short) Math.round(301.5f * 64);
         // With r = 0 the station is "72240D", the id the info and sonde tables show.
         w.record(MatchupFileWriter.sonde01("7224" + r + "D", 30 + r, -90.25f, 2021, 7, 10 + r, 1200, std),
                  gfs, r == 1 ? null : MatchupFileWriter.atovs(30.5f + r, -90, 2021, 7, 10 + r, 13, null));
      }
      String path = w.dates(20210710, 20210712).write(dir.resolve("anc.dat").toString());

      // A one-element array lets the lambda hand the window out of the event thread.
      PdispWindow[] holder = new PdispWindow[1];
      SwingUtilities.invokeAndWait(() -> {
         holder[0] = new PdispWindow();
         holder[0].addVersionInformation("test", "today");
      });
      window = holder[0];
      window.openFile(path);
      // The cursor returning to default is taken as the end of loading; the 200 ms sleep first
      // gives the load time to set its wait cursor, and the loop gives up after 30 s.
      long end = System.currentTimeMillis() + 30000;
      Thread.sleep(200);
      while (window.getCursor().getType() != Cursor.DEFAULT_CURSOR && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      panel = find(window.getContentPane(), RawDataPanel.class).get(0);
      onEdt(() -> {
         window.setVisible(true);
         // Only the tabbed pane that holds an "Ancillary Data" tab changes; others are left alone.
         for (JTabbedPane tabs : find(window.getContentPane(), JTabbedPane.class))
            if (tabs.indexOfTab("Ancillary Data") >= 0) tabs.setSelectedIndex(tabs.indexOfTab("Ancillary Data"));
      });
   }

   @AfterAll
   static void close() {
      window.dispose();
   }

   @Test
   void theTablesShowTheWrittenValuesAndStepThroughPassingRecords() throws Exception {
      // The tabs are used by index below: 0 info, 1 profile table, 2 sonde, 3 GFS, 4 NOAA-19.
      JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
      List<JButton> buttons = find(panel, JButton.class);
      // The field shows record numbers from 1, while displayCollocation takes them from 0.
      JTextField record_field = find(panel, JTextField.class).get(0);
      onEdt(() -> panel.displayCollocation(0));

      JTable info = find((Container) tabs.getComponentAt(0), JTable.class).get(0);
      assertEquals("Radiosonde 72240D", ((String) info.getValueAt(0, 0)).trim());
      assertEquals("-90.25", info.getValueAt(0, 2));
      assertEquals("7/10/2021", info.getValueAt(2, 3));

      // Radiosonde: instrument name from the WMO table, a missing layer and the level table's heading
      JTable sonde = find((Container) tabs.getComponentAt(2), JTable.class).get(0);
      assertEquals("11:  SIPPICAN LMS6 W/CHIP THERMISTOR, EXTERNAL BOOM MOUNTED CAPACITANCE RELATIVE HUMIDITY"
            + " SENSOR, AND DERIVED PRESSURE FROM GPS HEIGHT", value(sonde, "Instrument Type"));
      assertEquals("Level 1 (200-250 mb) -  not available", value(sonde, "Interpolated Layer Precip Water"));
      assertTrue(text(tabs.getComponentAt(2)).contains("Standard (red) and Significant (white) Level Data"));

      // GFS: surface values in their units, then the stability rows computed from the profile
      JTable gfs = find((Container) tabs.getComponentAt(3), JTable.class).get(0);
      assertEquals("1013.2", value(gfs, "Surface Pressure"));
      assertEquals("301.5", value(gfs, "Surface Temperature"));
      // 293.5 at 850 hPa minus 268.5 at 500 hPa gives the 25.0.
      assertEquals("25.0 deg C", value(gfs, "Vertical Totals Index (VT)"));   // T850 - T500
      assertEquals("301.50 deg K", value(gfs, "Potential Temperature (THETA)"));

      // Profile table: sonde standard levels in K; unchecking GFS drops its three columns
      RawDataTablePanel profile_table = (RawDataTablePanel) tabs.getComponentAt(1);
      JTable profiles = find(profile_table, JTable.class).get(0);
      // One pressure column, one sonde column and three GFS columns; dropping GFS leaves 5 - 3 =
      // 2.
      assertEquals(5, profiles.getColumnCount());
      assertEquals("298.15", profiles.getValueAt(0, 1));
      assertEquals("16.5000", profiles.getValueAt(0, 4));
      JCheckBox gfs_box = find(profile_table, JCheckBox.class).stream()
            .filter(b -> b.getText().equals("GFS")).findFirst().get();
      onEdt(gfs_box::doClick);
      assertEquals(2, find(profile_table, JTable.class).get(0).getColumnCount());
      // The second click restores the GFS columns, which later tests expect.
      onEdt(gfs_box::doClick);

      // record field: record 2 has no ATOVS match
      onEdt(() -> { record_field.setText("2"); record_field.postActionEvent(); });
      assertFalse(tabs.isEnabledAt(4));
      assertTrue(text(tabs.getComponentAt(4)).contains("System not collocated"));

      // with record 2 filtered out, Next goes from 1 to 3, Previous back to 1 and End to 3
      BitSet passing = new BitSet();
      passing.set(0);
      passing.set(2);
      // Only the first and third records pass, so stepping must skip the second.
      window.pdisp_file_data.setDisplayRecord(passing);
      onEdt(() -> panel.displayCollocation(0));
      // Button 1 is Next and button 0 Previous, as the expected record numbers show.
      onEdt(() -> buttons.get(1).doClick());
      assertEquals("3", record_field.getText());
      assertEquals("32.00", find((Container) tabs.getComponentAt(0), JTable.class).get(0).getValueAt(2, 1));
      onEdt(() -> buttons.get(0).doClick());
      assertEquals("1", record_field.getText());
      // End is reached through the key listener rather than a button.
      onEdt(() -> panel.keyReleased(new KeyEvent(buttons.get(0), KeyEvent.KEY_RELEASED,
            0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED)));
      assertEquals("3", record_field.getText());
      passing.set(1);   // every record passes again
   }

   /**
    * The files hold the record on display even after another tab has loaded a different record
    * into the data groups (as the profile graph does).
    */
   @Test
   void savedTextAndExcelHoldTheTablesOfTheDisplayedRecord() throws Exception {
      JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
      // readCollocation(2) then loads the third record, with surface pressure 1015.2, into the
      // data groups; finding 1013.2 in the saved file shows it was written from the displayed
      // first record.
      onEdt(() -> { panel.displayCollocation(0); tabs.setSelectedIndex(3); });
      new PdispFileReader(window.pdisp_file_data).readCollocation(2);

      List<String> messages = save("gfs.txt");
      // A text save reports "A new file has been created" while the workbook save reports "A file
      // has been created".
      assertTrue(messages.get(0).startsWith("A new file has been created"), messages.toString());
      String text = Files.readString(dir.resolve("gfs.txt"));
      // (?s) lets . cross line ends, so the label and its value may sit anywhere in the file.
      assertTrue(text.matches("(?s).*Surface Pressure\\s+1013\\.2\\s.*"), text);
      assertTrue(text.matches("(?s).*Vertical Totals Index \\(VT\\)\\s+25\\.0 deg C.*"), text);

      onEdt(() -> tabs.setSelectedIndex(0));
      save("info.txt");
      // The GFS row of the first record: latitude 30, longitude -90.5.
      assertTrue(Files.readString(dir.resolve("info.txt")).matches("(?s).*GFS\\s+30\\.00\\s+-90\\.50\\s+7/10/2021.*"));

      // The workbook gets one sheet per tab, whichever tab is selected.
      messages = save("all.xls");
      assertTrue(messages.get(0).startsWith("A file has been created"), messages.toString());
      try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(dir.resolve("all.xls").toFile()))) {
         assertEquals(30.0, book.getSheet("Collocation Info").getRow(5).getCell(1).getNumericCellValue());
         Row surface = book.getSheet("Profile Table").getRow(1);
         assertEquals(1000.0, surface.getCell(0).getNumericCellValue());
         assertEquals(298.15, surface.getCell(1).getNumericCellValue());
         assertEquals(301.5, surface.getCell(2).getNumericCellValue());
         assertEquals(16.5, surface.getCell(4).getNumericCellValue());
         // The tolerance absorbs the float value read as a double.
         assertEquals(1013.2, beside(book.getSheet("GFS"), "Surface Pressure").getNumericCellValue(), 1e-4);
         assertEquals("72240D", beside(book.getSheet("SONDE"), "Station ID").getStringCellValue().trim());
         // The first record's NOAA-19 point was written at 30.5, -90.
         assertEquals("30.50 / -90.00",
               beside(book.getSheet("NOAA-19"), "Latitude/Longitude").getStringCellValue().trim());
      }
   }

   /** A group that is not collocated saves as its tab shows it, with no error. */
   @ParameterizedTest
   @ValueSource(strings = {"none.txt", "none.xls"})
   void aGroupNotCollocatedSavesWithoutError(String name) throws Exception {
      JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
      // The NOAA-19 tab is chosen while it is enabled for the first record, then the second
      // record, with no NOAA-19 match, is shown beneath it.
      onEdt(() -> { panel.displayCollocation(0); tabs.setSelectedIndex(4); panel.displayCollocation(1); });

      List<String> messages = save(name);
      // Exactly one dialog message, the creation note, means no error was shown.
      assertEquals(1, messages.size(), messages.toString());
      assertTrue(messages.get(0).contains("created"), messages.toString());
      if (name.endsWith(".txt")) {
         assertEquals("NOAA-19\nSystem not collocated\n", Files.readString(dir.resolve(name)));
      } else {
         try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(dir.resolve(name).toFile()))) {
            assertNotNull(book.getSheet("GFS"));
            // The workbook leaves the NOAA-19 sheet out but still writes the others.
            assertNull(book.getSheet("NOAA-19"));
         }
      }
   }

   /** Print Preview draws the tab on pages of the format set by Page Setup, as Print would. */
   @Test
   void printPreviewDrawsTheTabOnTheChosenPages() throws Exception {
      JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
      PageFormat landscape = new PageFormat();
      landscape.setOrientation(PageFormat.LANDSCAPE);
      // The landscape format goes straight to doPageFormat rather than through the Page Setup
      // dialog.
      onEdt(() -> { panel.displayCollocation(0); tabs.setSelectedIndex(3); panel.doPageFormat(landscape); });

      Object[] shown = new Object[2];
      runWithDialogs(panel::doPrintPreview, dialog -> {
         // The page image comes from the label with an icon and the page count from the label
         // starting "Page".
         for (JLabel label : find(dialog, JLabel.class)) {
            if (label.getIcon() != null) shown[0] = ((ImageIcon) label.getIcon()).getImage();
            else if (label.getText().startsWith("Page")) shown[1] = label.getText();
         }
         return null;
      });
      BufferedImage page = (BufferedImage) shown[0];
      // The page image is the format's size in points, rounded up.
      assertEquals((int) Math.ceil(landscape.getWidth()), page.getWidth());
      assertEquals((int) Math.ceil(landscape.getHeight()), page.getHeight());
      assertTrue(page.getWidth() > page.getHeight());
      // the GFS tab (parameters, 33 stability rows, 26 levels) runs past one landscape page
      assertTrue(((String) shown[1]).matches("Page 1 of [2-9]"), (String) shown[1]);
      // A pixel whose blue channel is under 100 counts as dark; more than 2000 of them shows the
      // tab was drawn onto the page.
      int dark = 0;
      for (int x = 0; x < page.getWidth(); x++)
         for (int y = 0; y < page.getHeight(); y++)
            if ((page.getRGB(x, y) & 0xff) < 100) dark++;
      assertTrue(dark > 2000, "page is blank: " + dark);
   }

   // ---- helpers ----

   /** Chooses the file and type in the save dialog of File > Save Ancillary Data...; returns the messages shown. */
   static List<String> save(String name) throws Exception {
      // Searches menu bar, menus, popups and then items; the last match wins.
      JMenuItem item = null;
      for (MenuElement menu : window.getJMenuBar().getSubElements())
         for (MenuElement popup : menu.getSubElements())
            for (MenuElement e : popup.getSubElements())
               if (e instanceof JMenuItem && "Save Ancillary Data...".equals(((JMenuItem) e).getText()))
                  item = (JMenuItem) e;
      JMenuItem save_item = item;
      return runWithDialogs(save_item::doClick, dialog -> {
         for (JFileChooser chooser : find(dialog, JFileChooser.class)) {
            // Picks the filter that accepts this name but not an "x.other" file, so a filter
            // accepting every file is passed over for the one matching this extension.
            for (FileFilter filter : chooser.getChoosableFileFilters())
               if (filter.accept(new File(name)) && !filter.accept(new File("x.other")))
                  chooser.setFileFilter(filter);
            chooser.setSelectedFile(dir.resolve(name).toFile());
            chooser.approveSelection();
            return null;
         }
         // Any other dialog is a message pane; its text is returned for the caller to collect.
         for (JOptionPane pane : find(dialog, JOptionPane.class)) return String.valueOf(pane.getMessage());
         return null;
      });
   }

   /**
    * Returns the message to record for a dialog, or null for none.
    */
   interface DialogAnswer { String answer(JDialog dialog); }

   /** Runs an action on the event thread and answers each modal dialog it opens; returns the messages. */
   static List<String> runWithDialogs(Runnable action, DialogAnswer answer) throws Exception {
      List<String> messages = new ArrayList<>();
      boolean[] done = new boolean[1];
      // invokeAndWait on the action blocks until its modal dialogs close, so this second thread
      // polls every 100 ms for showing dialogs and answers each on the event thread, which modal
      // dialogs keep running.
      Thread driver = new Thread(() -> {
         while (!done[0]) {
            for (Window w : Window.getWindows()) {
               if (w instanceof JDialog && w.isShowing()) {
                  try {
                     SwingUtilities.invokeAndWait(() -> {
                        String message = answer.answer((JDialog) w);
                        if (message != null) messages.add(message);
                        // File-chooser dialogs close themselves through approveSelection; any
                        // other dialog still showing after its answer is disposed.
                        if (w.isShowing() && find((JDialog) w, JFileChooser.class).isEmpty()) w.dispose();
                     });
                  } catch (Exception e) {
                     throw new RuntimeException(e);
                  }
               }
            }
            try { Thread.sleep(100); } catch (InterruptedException e) { return; }
         }
      });
      driver.start();
      SwingUtilities.invokeAndWait(action);
      // Set once the action has returned; the driver leaves its loop at its next pass and join
      // waits for that.
      done[0] = true;
      driver.join();
      return messages;
   }

   static void onEdt(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
   }

   /**
    * Depth first in component order, so get(0) is the first match in that order.
    */
   static <T> List<T> find(Container root, Class<T> type) {
      List<T> found = new ArrayList<>();
      for (Component c : root.getComponents()) {
         if (type.isInstance(c)) found.add(type.cast(c));
         if (c instanceof Container) found.addAll(find((Container) c, type));
      }
      return found;
   }

   /**
    * Looks for the name in column 0 and returns column 1 of that row, or null when no row has it.
    */
   static String value(JTable table, String name) {
      for (int row = 0; row < table.getRowCount(); row++)
         if (name.equals(table.getValueAt(row, 0))) return (String) table.getValueAt(row, 1);
      return null;
   }

   /**
    * All label texts of the tab joined without separators, for contains checks.
    */
   static String text(Component tab) {
      StringBuilder b = new StringBuilder();
      for (JLabel label : find((Container) tab, JLabel.class)) b.append(label.getText());
      return b.toString();
   }

   /**
    * First row whose first cell text, trimmed, equals the name; null when none does.
    */
   static Cell beside(Sheet sheet, String name) {
      for (Row row : sheet)
         if (row.getCell(0) != null && row.getCell(0).toString().trim().equals(name))
            return row.getCell(1);
      return null;
   }
}
