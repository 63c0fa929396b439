/*
 * Drives a PdispWindow's File and Help menu items end to end and checks what lands on disk or on
 * screen. choose clicks a menu item on the event thread while a driver thread watches for new
 * dialogs and answers each one once. Option panes get OK and their message is recorded; other
 * dialogs go to a per-test answer such as chooseFile. Because the click runs through the modal
 * dialogs' own event loops, the queued answers still run, and the click returns only when the
 * action is over. Results are checked by reading them back: deserialising the window, decoding
 * images, scanning PostScript text, opening slide shows with POI, and reopening selections with
 * PdispFileReader.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hslf.usermodel.HSLFFreeformShape;
import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextShape;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The File and Help menus of a window: saved windows, images of the tabs,
 * saved selections and profile data, print preview and printing, the About box. The modal
 * dialogs that a menu item opens are answered from another thread, as a user would answer them.
 */
public class WindowAndSavingTest {

   @TempDir
   static Path dir;

   /**
    * Indices of the tabs in the window's main tabbed pane.
    */
   static final int FILTERING = 0;
   static final int PROFILE = 1;
   /**
    * Text that the slide show of a saved image must contain.
    */
   static final String TITLE = "NOAA Products Validation System (NPROVS)";

   @BeforeAll
   static void workingFolder() {
      // As in the other test class, mkdirs does nothing when the folder already exists.
      new File(System.getProperty("user.dir"), "pdisp_dir").mkdirs();
   }

   /** Four collocations of a radiosonde, GFS and ATOVS; record r is at latitude 10 r + 5. */
   static String fourRecords(String name, int version) throws Exception {
      // Three groups (radiosonde, model and satellite); the version goes into the header, so both
      // file versions can be saved as selections.
      MatchupFileWriter w = new MatchupFileWriter(new int[] {1, 801, 100},
            new String[] {"RAOB", "GFS", "NOAA-19"}, new int[] {3000, 128, 750});
      float[] p = {1000, 850, 700, 500, 300, 200, 100};
      float[] t = {290, 280, 272, 255, 230, 218, 210};
      float[] std = new float[18];
      // Standard-level temperatures fall by 5 per level from 15: 15, 10, 5 and so on down to -70.
      for (int i = 0; i < 18; i++) std[i] = 15 - 5 * i;
      for (int r = 0; r < 4; r++) {
         // Latitudes are 5, 15, 25 and 35. The model sits one degree north of the sonde and the
         // satellite one degree east, on days 10 to 13.
         float lat = 10 * r + 5;
         w.record(MatchupFileWriter.sonde01("7246" + r, lat, -100, 2020, 6, 10 + r, 1200, std),
                  MatchupFileWriter.gfs(lat + 1, -100, 2020, 6, 10 + r, 12, p, t, null),
                  MatchupFileWriter.atovs(lat, -99, 2020, 6, 10 + r, 13, null));
      }
      return w.dates(20200610, 20200613).version(version).write(dir.resolve(name).toString());
   }

   static PdispWindow openInWindow(String path) throws Exception {
      // A one-element array carries the window back, because the lambda may not assign a local
      // variable.
      PdispWindow[] holder = new PdispWindow[1];
      SwingUtilities.invokeAndWait(() -> {
         holder[0] = new PdispWindow();
         holder[0].addVersionInformation("6.70", "June 21, 2024");
      });
      PdispWindow w = holder[0];
      w.openFile(path);
      long end = System.currentTimeMillis() + 30000;
      Thread.sleep(200);
      while (w.getCursor().getType() != Cursor.DEFAULT_CURSOR && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      SwingUtilities.invokeAndWait(() -> { });
      // A null pdisp_file_data means no data had loaded by the time the wait ended.
      assertNotNull(w.pdisp_file_data, "the file did not open");
      return w;
   }

   static JTabbedPane tabs(PdispWindow w) {
      // Only direct children of the content pane are searched, so the main tab pane must sit
      // there.
      for (Component c : w.getContentPane().getComponents()) {
         if (c instanceof JTabbedPane) return (JTabbedPane) c;
      }
      throw new AssertionError("no tabs");
   }

   static void selectTab(PdispWindow w, int tab) throws Exception {
      SwingUtilities.invokeAndWait(() -> tabs(w).setSelectedIndex(tab));
   }

   static JMenuItem menuItem(PdispWindow w, String text) {
      // Walks the menu bar, then each menu, its popup, and the items one level below; items inside
      // submenus are not reached.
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

   static <T> List<T> find(Container root, Class<T> type) {
      List<T> found = new ArrayList<T>();
      for (Component c : root.getComponents()) {
         if (type.isInstance(c)) found.add(type.cast(c));
         if (c instanceof Container) found.addAll(find((Container) c, type));
      }
      return found;
   }

   static void click(Container root, String text) {
      for (AbstractButton b : find(root, AbstractButton.class)) {
         // The first match in tree order wins; later buttons with the same text are never clicked.
         if (text.equals(b.getText())) { b.doClick(); return; }
      }
      throw new AssertionError("no button " + text);
   }

   /**
    * Chooses a menu item and hands every dialog that it opens to answer (on the event thread)
    * until the item's action is over. Returns the messages of the option panes shown.
    */
   static List<String> choose(PdispWindow w, String item, Consumer<JDialog> answer) throws Exception {
      // Filled on the event thread and read by the caller only after join.
      List<String> messages = new ArrayList<String>();
      boolean[] done = new boolean[1];
      Thread driver = new Thread(() -> {
         // seen holds each dialog once, so a dialog that is still showing on the next poll is not
         // answered again.
         Set<Window> seen = new HashSet<Window>();
         long end = System.currentTimeMillis() + 60000;
         while (!done[0] && System.currentTimeMillis() < end) {
            for (Window win : Window.getWindows()) {
               if (win instanceof JDialog && win.isShowing() && seen.add(win)) {
                  JDialog dialog = (JDialog) win;
                  // The answer runs on the event thread because it touches Swing components. While
                  // the menu action waits in a modal dialog, that dialog's event loop runs it.
                  SwingUtilities.invokeLater(() -> {
                     List<JOptionPane> panes = find(dialog.getContentPane(), JOptionPane.class);
                     if (panes.isEmpty()) {
                        answer.accept(dialog);
                     }
                     else {
                        // The message object becomes text through String.valueOf, so a null
                        // message gives "null".
                        messages.add(String.valueOf(panes.get(0).getMessage()));
                        click(dialog.getContentPane(), "OK");
                     }
                  });
               }
            }
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
         }
      });
      driver.start();
      // Blocks until the menu item's action returns, including any modal dialogs it shows.
      SwingUtilities.invokeAndWait(() -> menuItem(w, item).doClick());
      // The driver stops within one 50 ms poll, and join makes its work visible before the
      // messages are returned.
      done[0] = true;
      driver.join();
      return messages;
   }

   /** Answers a file chooser with the given file and, if given, the file filter of that class. */
   static Consumer<JDialog> chooseFile(File file, Class<?> filter) {
      return dialog -> {
         JFileChooser chooser = find(dialog.getContentPane(), JFileChooser.class).get(0);
         // The filter is set before the file; when several filters match the class, the last one
         // wins.
         if (filter != null) {
            for (FileFilter f : chooser.getChoosableFileFilters()) {
               if (filter.isInstance(f)) chooser.setFileFilter(f);
            }
         }
         // approveSelection closes the chooser as the approve button would.
         chooser.setSelectedFile(file);
         chooser.approveSelection();
      };
   }

   static int darkPixels(BufferedImage image) {
      int dark = 0;
      for (int y = 0; y < image.getHeight(); y++) {
         for (int x = 0; x < image.getWidth(); x++) {
            int rgb = image.getRGB(x, y);
            // A pixel is dark when red plus green plus blue is below 300. Black counts; mid-grey
            // at 128 each (384) and white (765) do not.
            if (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255) < 300) dark++;
         }
      }
      return dark;
   }

   static String slideText(List<HSLFShape> shapes) {
      StringBuilder text = new StringBuilder();
      for (HSLFShape shape : shapes) {
         // Group shapes are searched recursively, so text nested at any depth is collected, one
         // line per text shape.
         if (shape instanceof HSLFTextShape) text.append(((HSLFTextShape) shape).getText()).append('\n');
         if (shape instanceof HSLFGroupShape) text.append(slideText(((HSLFGroupShape) shape).getShapes()));
      }
      return text.toString();
   }

   // ---- saved windows ----

   /** Save Window As... writes the window, or says why it cannot; read back as Open Window does, it has the same file and tab. */
   @Test
   void aSavedWindowReopensWithItsFileAndTab() throws Exception {
      String data = fourRecords("window.dat", 25);
      File window_file = dir.resolve("profile.pwf").toFile();
      PdispWindow w = openInWindow(data);
      selectTab(w, PROFILE);
      // a name taken by a folder cannot be written, and the user is told so
      File folder = dir.resolve("taken.pwf").toFile();
      // A directory under the chosen name makes the write fail, and the program reports it in one
      // option pane.
      folder.mkdirs();
      List<String> messages = choose(w, "Save Window As...", chooseFile(folder, null));
      assertEquals(1, messages.size(), messages.toString());
      assertTrue(messages.get(0).startsWith("An error occurred while trying to save the window"));
      // The second save goes to a plain file name; its messages are not checked.
      choose(w, "Save Window As...", chooseFile(window_file, null));
      assertTrue(window_file.length() > 0);

      PdispWindow[] reopened = new PdispWindow[1];
      SwingUtilities.invokeAndWait(() -> {
         // Save Window As writes the window as one serialised object. It is read back on the event
         // thread because Swing components belong there.
         try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(window_file))) {
            reopened[0] = (PdispWindow) in.readObject();
            // Version information is set on the reopened window, just as on a new one.
            reopened[0].addVersionInformation("6.70", "June 21, 2024");
         }
         catch (Exception e) {
            throw new RuntimeException(e);
         }
      });
      PdispWindow r = reopened[0];
      // The reopened window keeps the name of the window file it came from, besides its data file,
      // record count and selected tab.
      assertEquals(window_file.getPath(), r.getWindowFileName());
      assertNotNull(r.pdisp_file_data);
      assertEquals(data, r.pdisp_file_data.getFileName());
      assertEquals(4, r.pdisp_file_data.getNumberOfRecords());
      assertEquals(PROFILE, tabs(r).getSelectedIndex());
      assertTrue(r.getTitle().endsWith(data));
      w.dispose();
      r.dispose();
   }

   // ---- Save Image ----

   /** Save Image... of the Filtering and Profile tabs in every format (the skew-T slide drawn within the clip); Cancel in the size dialog saves nothing. */
   @ParameterizedTest
   @CsvSource({"0, png", "0, jpg", "0, eps", "0, ppt", "1, png", "1, jpg", "1, eps", "1, ppt", "1, cancel"})
   void saveImageWritesAPictureOfTheTab(int tab, String type) throws Exception {
      PdispWindow w = openInWindow(fourRecords("image" + tab + type + ".dat", 25));
      selectTab(w, tab);
      // The cancel case still needs a file name, so the test can check that nothing was written
      // there.
      String extension = type.equals("cancel") ? "png" : type;
      // The chooser filter picks the format. The file given has no extension, and the expected
      // file carries the extension of that filter.
      Class<?> filter = extension.equals("png") ? FileFilterPNG.class : extension.equals("jpg") ? FileFilterJPG.class
                      : extension.equals("eps") ? FileFilterPostscript.class : FileFilterPowerpoint.class;
      File file = dir.resolve("tab" + tab + type + "." + extension).toFile();
      Consumer<JDialog> choose_file = chooseFile(new File(file.getParent(), "tab" + tab + type), filter);

      List<String> messages = choose(w, "Save Image...", dialog -> {
         // The size dialog is answered with OK, or with Cancel in the cancel case; any other
         // dialog is taken to be the file chooser.
         if (dialog instanceof ImageSizeDialog) click(dialog.getContentPane(), type.equals("cancel") ? "Cancel" : "OK");
         else choose_file.accept(dialog);
      });

      if (type.equals("cancel")) {
         assertFalse(file.exists());
         // A cancelled save shows no message at all.
         assertEquals(List.of(), messages);
      }
      else {
         assertEquals(List.of("The image has been saved."), messages);
         if (type.equals("png") || type.equals("jpg")) {
            BufferedImage image = ImageIO.read(file);
            // The picture is the size of the whole window, not just the tab.
            assertEquals(w.getSize().width, image.getWidth());
            assertEquals(w.getSize().height, image.getHeight());
            // More than 2000 dark pixels shows the tab was drawn, not only a blank background.
            assertTrue(darkPixels(image) > 2000);
         }
         else if (type.equals("eps")) {
            String eps = Files.readString(file.toPath());
            assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
            // The bounding box starts at the origin and has the window's width and height.
            assertTrue(eps.contains("%%BoundingBox: 0 0 " + w.getSize().width + " " + w.getSize().height));
            assertTrue(eps.trim().endsWith("%%EOF"));
            // More than 1000 lineto operators shows the plots were written as line paths.
            assertTrue(eps.split("lineto").length > 1000);
         }
         else {
            // The slide show is read with POI's HSLF classes and must hold exactly one slide that
            // carries the title text.
            try (HSLFSlideShow show = new HSLFSlideShow(new FileInputStream(file))) {
               assertEquals(1, show.getSlides().size());
               assertTrue(slideText(show.getSlides().get(0).getShapes()).contains(TITLE));
               for (HSLFShape group : show.getSlides().get(0).getShapes()) {
                  // On the profile tab, each freeform path inside a group must lie within the
                  // group's anchor. The union of the two equals the group anchor only when the
                  // path is inside it.
                  if (tab == PROFILE && group instanceof HSLFGroupShape)
                     for (HSLFShape shape : ((HSLFGroupShape) group).getShapes())
                        if (shape instanceof HSLFFreeformShape)
                           assertEquals(group.getAnchor(), group.getAnchor().createUnion(shape.getAnchor()), "drawn outside the clip");
               }
            }
         }
      }
      w.dispose();
   }

   // ---- Save Selection ----

   /** Save Selection... writes the records shown and the groups kept checked, in a file that opens again. */
   @ParameterizedTest
   @ValueSource(ints = {25, 30})
   void aSavedSelectionHoldsTheRecordsShownAndOpensAgain(int version) throws Exception {
      PdispWindow w = openInWindow(fourRecords("all" + version + ".dat", version));
      BitSet shown = new BitSet();
      // Records 1 and 3 are picked as a scatter-plot selection would pick them, leaving two
      // available records.
      shown.set(1);
      shown.set(3);
      w.pdisp_file_data.scatterPlotSelectionMade(new ScatterPlotGraphEvent(this, shown));
      assertEquals(2, w.pdisp_file_data.getNumberOfAvailableRecords());

      File selection = dir.resolve("selection" + version + ".dat").toFile();
      Consumer<JDialog> choose_file = chooseFile(selection, null);
      List<String> messages = choose(w, "Save Selection...", dialog -> {
         // In the save dialog the third group's box is unticked before the file is chosen, so only
         // the radiosonde and model groups are written.
         for (JCheckBox box : find(dialog.getContentPane(), JCheckBox.class)) {
            if (box.getText().equals("NOAA-19")) box.setSelected(false);
         }
         choose_file.accept(dialog);
      });
      assertEquals(1, messages.size());
      assertTrue(messages.get(0).startsWith("A new file has been created"));

      PdispFileData saved = new PdispFileReader(selection.getPath()).openNewFile();
      assertNotNull(saved, "the saved selection cannot be read");
      assertEquals(2, saved.getNumberOfRecords());
      assertArrayEquals(new String[] {"RAOB", "GFS"}, saved.getDataGroupNames());
      assertArrayEquals(new int[] {1, 801}, saved.getDataGroupTypes());
      // Saved record 0 is source record 1, at latitude 15. Saved record 1 is source record 3, with
      // the sonde at 35 and the model one degree north at 36.
      assertEquals(15f, new PdispFileReader(saved).readCollocation(0).getLatitude(0), 0.01f);
      assertEquals(35f, new PdispFileReader(saved).readCollocation(1).getLatitude(0), 0.01f);
      assertEquals(36f, new PdispFileReader(saved).readCollocation(1).getLatitude(1), 0.01f);
      java.io.DataInputStream header = new java.io.DataInputStream(new java.io.FileInputStream(selection));
      // After the first 40 header bytes come two big-endian ints, read with DataInputStream. They
      // hold the days of records 1 and 3, not the source file's whole range.
      header.skipBytes(40);
      assertEquals(20200611, header.readInt(), "least recent date of the records shown");
      assertEquals(20200613, header.readInt(), "most recent date of the records shown");
      header.close();
      w.dispose();
   }

   /** Save Profile Data... writes the selected profiles of the records shown as plain text. */
   @Test
   void profileDataIsSavedAsReadableText() throws Exception {
      PdispWindow w = openInWindow(fourRecords("profiles.dat", 25));
      File text_file = dir.resolve("profiles.txt").toFile();
      choose(w, "Save Profile Data...", chooseFile(text_file, null));

      byte[] bytes = Files.readAllBytes(text_file.toPath());
      // Having no zero bytes rules out a two-byte encoding such as UTF-16 for this ASCII text.
      for (byte b : bytes) assertNotEquals(0, b, "not one byte per character");
      String text = new String(bytes, "US-ASCII");
      // Lines end in \n alone, and the count covers all four records because no selection was
      // made.
      assertTrue(text.startsWith("Number of collocations: 4\n"));
      assertTrue(text.contains("====================\nTemperature "));
      // The pressure list starts at 5, 7 and 10 hPa, not at the seven model pressures the file was
      // built with.
      assertTrue(text.contains("Pressures: 5.0 7.0 10.0"));
      w.dispose();
   }

   // ---- print preview and printing ----

   /** Print Preview... shows the tab on a page, and the window prints it to a PostScript stream. */
   @ParameterizedTest
   @ValueSource(ints = {FILTERING, PROFILE})
   void theTabIsPreviewedAndPrinted(int tab) throws Exception {
      PdispWindow w = openInWindow(fourRecords("print" + tab + ".dat", 25));
      selectTab(w, tab);
      int[] dark = new int[1];
      // The preview's image icon is measured, then Close dismisses the dialog; if there are
      // several image icons, the last one wins.
      choose(w, "Print Preview...", dialog -> {
         for (JLabel label : find(dialog.getContentPane(), JLabel.class)) {
            Icon icon = label.getIcon();
            if (icon instanceof ImageIcon) dark[0] = darkPixels((BufferedImage) ((ImageIcon) icon).getImage());
         }
         click(dialog.getContentPane(), "Close");
      });
      // More than 1000 dark pixels shows the tab was drawn on the previewed page.
      assertTrue(dark[0] > 1000, "the previewed page is blank");

      PrinterJob job = PrinterJob.getPrinterJob();
      PageFormat page = job.defaultPage();
      BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      // Page index 1 must give NO_SUCH_PAGE, so the window prints as a single page.
      assertEquals(Printable.NO_SUCH_PAGE, w.print(g, page, 1));
      g.dispose();

      ByteArrayOutputStream postscript = new ByteArrayOutputStream();
      // The first stream print service that turns a Printable into PostScript writes into the byte
      // buffer, so no printer is needed.
      job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(postscript));
      job.setPrintable(w, page);
      job.print();
      String printed = postscript.toString("ISO-8859-1");
      // A PostScript header and a showpage operator show that the page was rendered.
      assertTrue(printed.startsWith("%!PS") && printed.contains("showpage"));
      w.dispose();
   }

   // ---- About ----

   /** Help > About... shows the program's name, version, date and credits. */
   @Test
   void aboutShowsNameVersionDateAndCredits() throws Exception {
      // No file is opened, so About is checked on a bare window.
      PdispWindow[] holder = new PdispWindow[1];
      SwingUtilities.invokeAndWait(() -> {
         holder[0] = new PdispWindow();
         holder[0].addVersionInformation("6.70", "June 21, 2024");
      });
      List<String> lines = new ArrayList<String>();
      choose(holder[0], "About...", dialog -> {
         // Labels are collected only from the About box, but every dialog is closed with OK.
         if (dialog instanceof AboutBox)
            for (JLabel label : find(dialog.getContentPane(), JLabel.class)) lines.add(label.getText());
         click(dialog.getContentPane(), "OK");
      });
      assertTrue(lines.contains("ProfileDisplay"));
      // The version given to addVersionInformation need only appear inside a label, while the date
      // must be a whole label.
      assertTrue(lines.stream().anyMatch(s -> s.contains("6.70")));
      assertTrue(lines.contains("June 21, 2024"));
      assertTrue(lines.stream().anyMatch(s -> s.startsWith("Developed by")));
      holder[0].dispose();
   }
}
