import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The radiosonde groups (types 0/1 Sonde01, 2-4 Sonde03, 5 Sonde05, 6 Sonde06) driven as
 * PdispFileReader and PdispFileData drive them: records extracted into the temporary files,
 * one record read back through addDataBuffer, and filters changed on the group panel by a user.
 */
public class SondeRecordTest {

   static final short M = MatchupFileWriter.MISSING;

   @TempDir
   static Path dir;
   static String user_dir;
   static int files_opened = 0;

   /** The records write their temporary files to user.dir/pdisp_dir, as the program does. */
   @BeforeAll
   static void useTemporaryWorkingDirectory() throws IOException {
      Files.createDirectory(dir.resolve("pdisp_dir"));
      user_dir = System.getProperty("user.dir");
      System.setProperty("user.dir", dir.toString());
   }

   @AfterAll
   static void restoreWorkingDirectory() {
      System.setProperty("user.dir", user_dir);
   }

   // ---- a file opened as the program opens it ----

   /** One sonde group of a file: built, extracted and listened to as PdispFileData does. */
   static class Opened implements DataGroupPanelListener {
      final String window = "file" + (files_opened++) + ".dat";
      SondeGroup group;
      SondeGroupPanel panel;
      BitSet shown;

      Opened(int type, short[]... records) {
         switch (type) {   // PdispFileData.createDataGroups, group 0
            case 0: case 1:
               group = new Sonde01Record(window, 0, "Sonde", type);
               panel = new Sonde01GroupPanel(true);
               break;
            case 2: case 3: case 4:
               group = new Sonde03Record(window, 0, "Sonde", type);
               panel = new Sonde03GroupPanel(true);
               break;
            case 5:
               group = new Sonde05Record(window, 0, "Sonde", type);
               panel = new Sonde05GroupPanel(true);
               break;
            default:
               group = new Sonde06Record(window, 0, "Sonde", type);
               panel = new Sonde06GroupPanel(true);
         }
         // PdispFileReader.createTemporaryFiles
         group.prepareForDataExtraction(records.length);
         for (short[] record : records) group.extractData(stream(record), false);
         group.finishDataExtraction();
         // PdispFileData.updateSondeData, the listener, then setBaselineGroupNumber
         panel.updateSondeData(group.getSondeInstrumentTypes(), group.getSondeStationIDs());
         panel.addDataGroupPanelListener(this, 0);
         shown = group.decideWhichToDisplay(0, panel);
      }

      /** As PdispFileData.dataGroupPanelFiltersChanged passes the event on. */
      public void dataGroupPanelFiltersChanged(DataGroupPanelEvent e) {
         shown = group.decideWhichToDisplay(e.eventType(), panel);
      }

      public void dataGroupPanelMapPlottersChanged(DataGroupPanelEvent e) {}

      public void dataGroupPanelGraphPlottersChanged(DataGroupPanelEvent e) {}

      /** Clicks the box named box in the row labelled row. */
      void click(String row, String box) {
         for (Component c : after(row))
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(box)) {
               ((AbstractButton) c).doClick();
               return;
            }
         throw new AssertionError("no box " + box + " in row " + row);
      }

      /** Types text in the n-th field after the row label and presses Enter. */
      void type(String row, int n, String text) {
         for (Component c : after(row))
            if (c instanceof JTextField && n-- == 0) {
               ((JTextField) c).setText(text);
               ((JTextField) c).postActionEvent();
               return;
            }
         throw new AssertionError("no field " + n + " in row " + row);
      }

      /** Ctrl-clicks off the list entry that starts with entry. */
      void deselect(String list_label, String entry) {
         for (Component c : after(list_label))
            if (c instanceof JList) {
               JList list = (JList) c;
               for (int i = 0; i < list.getModel().getSize(); i++)
                  if (list.getModel().getElementAt(i).toString().startsWith(entry)) {
                     list.removeSelectionInterval(i, i);
                     return;
                  }
            }
         throw new AssertionError("no entry " + entry + " in " + list_label);
      }

      private List<Component> after(String label) {
         List<Component> all = new Vector<Component>();
         addAll(panel, all);
         for (int i = 0; i < all.size(); i++)
            if (all.get(i) instanceof JLabel && ((JLabel) all.get(i)).getText().equals(label))
               return all.subList(i + 1, all.size());
         throw new AssertionError("no row " + label);
      }

      private static void addAll(Container container, List<Component> all) {
         for (Component c : container.getComponents()) {
            all.add(c);
            if (c instanceof Container) addAll((Container) c, all);
         }
      }

      /** The first value of a temporary file, as PdispFileReader and the map plotters read it. */
      float readFloat(String field) throws IOException {
         try (DataInputStream in = temporaryFile(field)) { return in.readFloat(); }
      }

      int readInt(String field) throws IOException {
         try (DataInputStream in = temporaryFile(field)) { return in.readInt(); }
      }

      private DataInputStream temporaryFile(String field) throws IOException {
         return new DataInputStream(new FileInputStream(
            dir.resolve("pdisp_dir").resolve(window + "_0_" + field + ".tmp").toFile()));
      }
   }

   // ---- group buffers ----

   static int length(int type) {
      return type < 2 ? 3000 : type < 5 ? 3250 : 4250;
   }

   /** A collocated sonde of the record's length: station, 35.25N 97.5W, 2021-07-14 11:30Z. */
   static short[] sonde(int type, String station, int instrument) {
      short[] b = Arrays.copyOf(
         MatchupFileWriter.sonde01(station, 35.25f, -97.5f, 2021, 7, 14, 1130, null), length(type));
      Arrays.fill(b, 3000, b.length, M);
      b[43] = (short) instrument;
      return b;
   }

   static DataInputStream stream(short[] buffer) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      try {
         for (short s : buffer) out.writeShort(s);
      } catch (IOException e) {
         throw new AssertionError(e);
      }
      return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
   }

   static BitSet records(int... indexes) {
      BitSet bits = new BitSet();
      for (int i : indexes) bits.set(i);
      return bits;
   }

   static void assertProfile(float[] pressures, float[] celsius, Profile profile) {
      float[] kelvin = new float[celsius.length];
      for (int i = 0; i < celsius.length; i++) kelvin[i] = celsius[i] + 273.15f;
      assertArrayEquals(pressures, profile.getPressures(), 0.01f, "pressures");
      assertArrayEquals(kelvin, profile.getValues(), 0.01f, "values (K)");
   }

   // ---- tests ----

   /**
    * A buffer decodes to its station, position, date and time, both in the temporary files and
    * through addDataBuffer, and to profiles in kelvin: Sonde01/03 merge the 18 standard levels
    * with the significant levels, Sonde05 and Sonde06 use the significant levels only; flagged
    * levels and levels below the surface pressure are left out.
    */
   @ParameterizedTest
   @ValueSource(ints = {1, 3, 5, 6})
   void bufferDecodesToStationPositionTimeAndProfiles(int type) throws IOException {
      short[] b = sonde(type, "72357 ", 52);
      b[153] = 950;                                       // surface pressure, hPa (Sonde01/03)
      b[2735] = 9500;                                     // surface pressure, tenths (Sonde05)
      short[] std_t = {200, 155, 100, M, -123, M, -401};  // tenths deg C at 1000 ... 300 hPa
      System.arraycopy(std_t, 0, b, 194, std_t.length);
      b[482 + 4] = 1;                                     // 500 hPa flagged missing
      b[248 + 1] = 100;                                   // dewpoints at 925 and 850 hPa
      b[248 + 2] = 25;
      short[] sig_p = {9620, 7815, 6123, 2555};
      short[] sig_t = {182, 50, -57, -450};
      short[] sig_td = {120, -15, M, M};
      System.arraycopy(sig_p, 0, b, 537, 4);
      System.arraycopy(sig_t, 0, b, 637, 4);
      System.arraycopy(sig_td, 0, b, 937, 4);
      b[2337 + 3] = 1;                                    // 255.5 hPa flagged missing

      Opened file = new Opened(type, b);
      assertEquals(type, file.group.getGroupType());
      assertEquals(20210714, file.readInt("date"));
      assertEquals(113000, file.readInt("time"));
      assertEquals(35.25f, file.readFloat("latitude"));
      assertEquals(-97.5f, file.readFloat("longitude"));

      file.group.addDataBuffer(stream(b), false);
      assertEquals("Radiosonde 72357 ", ((Vector) file.group.getGroupCollocationInfo().get(0)).get(0));
      assertEquals(35.25f, file.group.getLatitude());
      assertEquals(-97.5f, file.group.getLongitude());
      assertEquals(20210714, file.group.getDate());
      assertEquals(113000, file.group.getTime());
      assertEquals("11:30", file.group.getTimeString());
      Profile temperature = file.group.getTemperatureProfiles()[0];
      Profile dewpoint = file.group.getDewpointProfiles()[0];
      if (type < 5) {
         assertProfile(new float[] {300f, 612.3f, 781.5f, 850f, 925f},
                       new float[] {-40.1f, -5.7f, 5.0f, 10.0f, 15.5f}, temperature);
         assertProfile(new float[] {781.5f, 850f, 925f}, new float[] {-1.5f, 2.5f, 10.0f}, dewpoint);
      } else {
         assertProfile(new float[] {612.3f, 781.5f}, new float[] {-5.7f, 5.0f}, temperature);
         assertProfile(new float[] {781.5f}, new float[] {-1.5f}, dewpoint);
      }
   }

   /** A boolean row (GCOS: No / Yes / NA) hides exactly the records with the unticked value. */
   @ParameterizedTest
   @ValueSource(ints = {1, 3, 5})
   void booleanRowHidesRecordsWithTheUntickedValue(int type) {
      short[] gcos = {0, 1, M, 1};
      short[][] records = new short[gcos.length][];
      for (int i = 0; i < gcos.length; i++) {
         records[i] = sonde(type, "72357 ", 52);
         records[i][160] = gcos[i];
      }
      Opened file = new Opened(type, records);
      assertEquals(records(0, 1, 2, 3), file.shown);
      file.click("GCOS:", "Yes");
      assertEquals(records(0, 2), file.shown);
      file.click("GCOS:", "NA");
      assertEquals(records(0), file.shown);
      file.click("GCOS:", "Yes");
      assertEquals(records(0, 1, 3), file.shown);
   }

   /** The tropopause row hides pressures inside or outside the limits typed, or missing ones. */
   @ParameterizedTest
   @ValueSource(ints = {1, 3, 5})
   void tropopauseLimitsHideRecordsInsideOrOutside(int type) {
      short[] tropopause = {2500, 1100, 2800, M};        // tenths of hPa
      short[][] records = new short[tropopause.length][];
      for (int i = 0; i < tropopause.length; i++) {
         records[i] = sonde(type, "72357 ", 52);
         records[i][2729] = tropopause[i];   // the calculated tropopause of every table
      }
      Opened file = new Opened(type, records);
      file.type("Tropopause:", 0, "260");                // 110 and 280 hPa were inside 300-100
      file.type("Tropopause:", 1, "120");
      assertEquals(records(0, 1, 2, 3), file.shown);
      file.click("Tropopause:", "Outside");
      assertEquals(records(0, 3), file.shown);
      file.click("Tropopause:", "NA");
      assertEquals(records(0), file.shown);
      file.click("Tropopause:", "Outside");
      file.click("Tropopause:", "Inside");
      assertEquals(records(1, 2), file.shown);
   }

   /** The level-count rows hide records with at least / at most the number of levels typed. */
   @ParameterizedTest
   @ValueSource(ints = {3, 5})
   void levelCountsHideRecordsWithAtLeastOrAtMostTheLevelsTyped(int type) {
      int[][] counts = {{3, 6}, {5, 2}, {8, 4}};         // temperature, dewpoint levels
      short[][] records = new short[counts.length][];
      for (int i = 0; i < counts.length; i++) {
         records[i] = sonde(type, "72357 ", 52);
         for (int j = 0; j < 8; j++) {
            records[i][537 + j] = (short) (9010 - 700 * j);
            if (j < counts[i][0]) records[i][637 + j] = (short) (100 - 50 * j);
            if (j < counts[i][1]) records[i][937 + j] = (short) (50 - 60 * j);
         }
      }
      Opened file = new Opened(type, records);
      file.type("Temperature Levels:", 0, "5");
      file.click("Temperature Levels:", "At Least");
      assertEquals(records(0), file.shown);
      file.click("Temperature Levels:", "At Least");
      file.click("Temperature Levels:", "At Most");
      assertEquals(records(2), file.shown);
      file.click("Temperature Levels:", "At Most");
      file.type("Dewpoint Levels:", 0, "4");
      file.click("Dewpoint Levels:", "At Most");
      assertEquals(records(0), file.shown);
   }

   /**
    * The station ID and instrument type lists hold what the file holds (a record not collocated
    * has a blank ID and a missing type), and unticking an entry hides exactly its records.
    * 102 records, so the lists span two blocks of 100.
    */
   @ParameterizedTest
   @ValueSource(ints = {1, 3, 5})
   void stationAndInstrumentListsHideTheDeselectedRecords(int type) {
      short[][] records = new short[102][];
      BitSet collocated = new BitSet();
      BitSet station_72250 = new BitSet();
      BitSet instrument_52 = new BitSet();
      for (int i = 0; i < records.length; i++) {
         if (i == 1 || i == 100) {
            records[i] = MatchupFileWriter.missing(length(type));
            continue;
         }
         records[i] = sonde(type, i % 2 == 0 ? "72250" : "91285", i % 3 == 0 ? 87 : 52);
         collocated.set(i);
         station_72250.set(i, i % 2 == 0);
         instrument_52.set(i, i % 3 != 0);
      }
      Opened file = new Opened(type, records);
      assertEquals(new HashSet<Object>(Arrays.asList("72250 ", "91285 ", "      ")),
                   new HashSet<Object>(file.group.getSondeStationIDs()));
      assertEquals(new HashSet<Object>(Arrays.asList(52, 87, -32768)),
                   new HashSet<Object>(file.group.getSondeInstrumentTypes()));
      assertEquals(collocated, file.shown);

      file.deselect("Station IDs:", "91285 ");
      station_72250.and(collocated);
      assertEquals(station_72250, file.shown);
      file.deselect("Instrument Types:", "87:");
      station_72250.and(instrument_52);
      assertEquals(station_72250, file.shown);
   }

   /** A Sonde01 with a missing instrument type is listed as such, and the records after it are read. */
   @Test
   void missingInstrumentTypeKeepsTheRestOfTheFile() {
      short[] a = sonde(1, "72250", 52);
      a[43] = M;
      Opened file = new Opened(1, a, sonde(1, "91285", 52));
      assertEquals(records(1), file.shown);
      assertEquals(new HashSet<Object>(Arrays.asList(52, -32768)),
                   new HashSet<Object>(file.group.getSondeInstrumentTypes()));
   }

   /** A Sonde03 with a missing TPW flag is hidden by unticking NA, and one with a flag is not. */
   @Test
   void missingTPWFlagIsHiddenByNA() {
      short[] a = sonde(3, "72250", 52);
      short[] b = sonde(3, "72250", 52);
      b[52] = 2;                                          // 15-30 mm
      Opened file = new Opened(3, a, b);
      file.click("TPW:", "NA");
      assertEquals(records(1), file.shown);
   }

   /**
    * A Sonde03 keeps its profiles through a saved window, and hands the vertical statistics the
    * model profile each type names.
    */
   @Test
   void sonde03KeepsItsDataWhenSavedAndGivesEachModelItsOwnProfile() throws Exception {
      short[] b = sonde(3, "72357 ", 52);
      b[153] = 950;
      b[194 + 2] = 100;                                   // 850 hPa: sonde, CFSR forecast, CFSR analysis
      b[230 + 2] = 120;
      b[500 + 2] = 80;
      Opened file = new Opened(3, b);
      file.group.addDataBuffer(stream(b), false);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(file.group); }
      DataGroup saved = (DataGroup) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
      assertProfile(new float[] {850f}, new float[] {10f}, saved.getTemperatureProfiles()[0]);

      int[] types = saved.getProfileTypes();
      for (int i = 1; i <= 2; i++) {
         assertArrayEquals(saved.getTemperatureProfiles()[i].getValues(),
                           (float[]) saved.getDataForVstats(types[i]).get(1), "type " + types[i]);
      }
   }

   /** A Sonde05 with a surface temperature but a missing surface pressure adds no surface level. */
   @Test
   void missingSurfacePressureAddsNoSurfaceLevel() throws IOException {
      short[] b = sonde(5, "72357 ", 52);
      System.arraycopy(new short[] {9620, 7815, 6123, 2555}, 0, b, 537, 4);
      System.arraycopy(new short[] {182, 50, -57, -450}, 0, b, 637, 4);
      b[2736] = 200;                                      // surface temperature, no pressure
      Opened file = new Opened(5, b);
      file.group.addDataBuffer(stream(b), false);
      assertProfile(new float[] {255.5f, 612.3f, 781.5f, 962f},
                    new float[] {-45f, -5.7f, 5f, 18.2f}, file.group.getTemperatureProfiles()[0]);
   }
}
