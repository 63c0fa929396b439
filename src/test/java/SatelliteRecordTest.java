import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Drives the satellite and model records as PdispFileData / PdispFileReader do: three group
 * buffers (collocated, collocated but flagged, all -32768) go through prepareForDataExtraction,
 * extractData and finishDataExtraction; a filter box and then "Not Collocated" are clicked in the
 * group's own panel, whose filter event is answered with decideWhichToDisplay; finally
 * addDataBuffer loads the good buffer and the all-missing one and the position, date, time and
 * profiles are read back. Every buffer puts the record at 40.5 N, 75.25 W on 2021-07-15 12:30:45
 * with one level of 290 K (and where checked one dewpoint level).
 */
public class SatelliteRecordTest {

   static final int M = -32768, LAT = 5184, LON = -9632;
   /** ln(10 g/kg) * 1024, the log-scaled mixing ratio used by most records */
   static final int LOG_MR = 2358;

   @TempDir static Path dir;
   static String user_dir;

   @BeforeAll
   static void redirectTemporaryFiles() throws IOException {
      Files.createDirectories(dir.resolve("pdisp_dir"));
      user_dir = System.getProperty("user.dir");
      System.setProperty("user.dir", dir.toString());
   }

   @AfterAll
   static void restoreUserDir() {
      System.setProperty("user.dir", user_dir);
   }

   /**
    * One record type: buffer size (ints for Cosmic590), how to fill the good buffer, the
    * temperature level (pressure) and optional dewpoint level it decodes to, and the filter row
    * and box that must hide the buffer changed by flag (null row: availability only).
    */
   record Spec(String name, Function<String, DataGroup> group, Supplier<DataGroupPanel> panel,
               int words, boolean ints, Consumer<int[]> fill, float t_pressure,
               float d_pressure, float dewpoint, String row, String box, Consumer<int[]> flag) {
      /** The same record read as 4-byte words. */
      Spec asInts() { return new Spec(name, group, panel, words, true, fill, t_pressure, d_pressure, dewpoint, row, box, flag); }
   }

   static Spec spec(String name, Function<String, DataGroup> group, Supplier<DataGroupPanel> panel,
                    int words, Consumer<int[]> fill, float t_pressure, float d_pressure,
                    float mixing_ratio, String row, String box, Consumer<int[]> flag) {
      float dew = Float.isNaN(d_pressure) ? Float.NaN
                : EdgeUtils.convertToDewPoint(mixing_ratio, d_pressure);
      return new Spec(name, group, panel, words, false, fill, t_pressure, d_pressure, dew, row, box, flag);
   }

   // ---- GRAS, GRAS 527 and CrIMSS NGAS ----

   /** GRAS layout (shared by 525/526 and 527): level i=10 sits at reversed index 126. */
   static Spec gras(String name, Function<String, DataGroup> group, Supplier<DataGroupPanel> panel) {
      float mr = (float) Math.exp(LOG_MR / 1024.0);
      return spec(name, group, panel, 7500,
         b -> { std(b); b[599] = 8500; b[325] = 18560; b[1147] = LOG_MR; b[5168] = 0; },
         850f, 850f, mr, "QC:", "Failed", b -> b[5168] = 1);
   }

   @ParameterizedTest(name = "GrasRecord type {0}")
   @ValueSource(ints = {525, 526})
   void grasDecodesAndFiltersOnQC(int type) {
      check(gras("Gras" + type, w -> new GrasRecord(w, 1, "GRAS", type), () -> new GrasGroupPanel(false)));
   }

   @Test
   void gras527DecodesAndFiltersOnQC() {
      check(gras("Gras527", w -> new Gras527Record(w, 1, "GRAS", 527), () -> new Gras527GroupPanel(false)));
   }

   @Test
   void crimssNgasDecodesAndFiltersIceTerrain() {
      // Terrain code 1 with the ice flag at [929] is stored as 10 and hidden by the Ice box.
      check(spec("CrimssNgas", w -> new CrimssNgasRecord(w, 1, "CrIMSS", 701), () -> new CrimssNgasGroupPanel(false), 1500,
         b -> { std(b); b[115] = 8500; b[216] = 18560; b[319] = LOG_MR; b[928] = 0; b[929] = 0; },
         850f, 850f, (float) Math.exp(LOG_MR / 1024.0), "Terrain:", "Ice", b -> { b[928] = 1; b[929] = 1; }));
   }

   // ---- families ----

   @Test
   void atovsFamilyDecodesAndFiltersOnQC() {
      float mr = (float) Math.exp(LOG_MR / 1024.0);
      // Date and time are packed as [18] year, [25] month, [26] DDHH, [27] MMSS; level 37 is 850 hPa.
      Consumer<int[]> fill = b -> { b[18] = 2021; b[25] = 7; b[26] = 1512; b[27] = 3045; b[23] = LAT; b[24] = LON;
                                    b[80] = 18560; b[251] = LOG_MR; b[40] = 0; };
      Consumer<int[]> fail = b -> b[40] = 2;
      check(spec("Atovs", w -> new AtovsRecord(w, 1, "NOAA", 100), () -> new AtovsGroupPanel(false), 750,
                 fill, 850f, 850f, mr, "QC:", "Failed", fail));
      check(spec("Atovs1000", w -> new Atovs1000Record(w, 1, "NOAA", 150), () -> new Atovs1000GroupPanel(false), 500,
                 fill, 850f, 850f, mr, "QC:", "Failed", fail));
      check(spec("Goes", w -> new GoesRecord(w, 1, "GOES", 200), () -> new GoesGroupPanel(false), 750,
                 fill, 850f, 850f, mr, "QC:", "Failed", fail));
   }

   @Test
   void airsFamilyDecodesAndFiltersOnQC() {
      float mr = (float) Math.exp(LOG_MR / 1024.0);
      // Version 1: 28 reversed levels from [42] (max pressure at [122]), moisture on its own 14 levels.
      check(spec("AirsV1", w -> new AirsVersion1Record(w, 1, "AIRS", 400), () -> new AirsVersion1GroupPanel(false), 2000,
         b -> { std(b); b[122] = 11000; b[45] = 7938; b[131] = 18560; b[550] = LOG_MR; b[126] = 0; },
         793.8f, 793.8f, mr, "QC:", "Failed", b -> b[126] = 1));
      check(spec("Airs", w -> new AirsRecord(w, 1, "AIRS", 401), () -> new AirsGroupPanel(false), 2000,
         b -> { std(b); b[239] = 18560; b[445] = LOG_MR; b[147] = 0; },
         852.7f, 840f, mr, "QC:", "Failed", b -> b[147] = 1));
      // Version 6: pressures from [55]; moisture level 90 lies halfway between 800 and 850.
      check(spec("AirsV06", w -> new AirsVersion06Record(w, 1, "AIRS", 402), () -> new AirsVersion06GroupPanel(false), 2500,
         b -> { std(b); b[144] = 8000; b[145] = 8500; b[260] = 18560; b[625] = LOG_MR; },
         850f, 825f, mr, "QC:", "Failed", b -> b[159] = 7000));
   }

   @Test
   void cosmicFamilyDecodesAndFiltersOnQC() {
      List<Spec> specs = new ArrayList<>();
      for (int type : new int[] {500, 501, 502}) {
         specs.add(spec("Cosmic" + type, w -> new CosmicRecord(w, 1, "COSMIC", type), () -> new CosmicGroupPanel(false), 4000,
            b -> { std(b); b[670] = 8500; b[270] = 18560; }, 850f, Float.NaN, 0, "QC:", "Failed", b -> b[46] = 1));
      }
      specs.add(spec("Cosmic503", w -> new Cosmic503Record(w, 1, "COSMIC", 503), () -> new Cosmic503GroupPanel(false), 7250,
         b -> { std(b); b[1100] = 8500; b[1500] = 18560; }, 850f, Float.NaN, 0, "QC:", "Failed", b -> b[13] = 1));
      specs.add(spec("Cosmic504", w -> new Cosmic504Record(w, 1, "COSMIC", 504), () -> new Cosmic504GroupPanel(false), 5500,
         b -> { std(b); b[670] = 8500; b[270] = 18560; }, 850f, Float.NaN, 0, "QC:", "Failed", b -> b[46] = 1));
      specs.add(spec("Cosmic590", w -> new Cosmic590Record(w, 1, "COSMIC", 590), () -> new Cosmic590GroupPanel(false), 5500,
         b -> { std(b); b[1100] = 850000; b[1500] = 18560; }, 850f, Float.NaN, 0, "QC:", "Failed", b -> b[13] = 1).asInts());
      specs.add(spec("Cosmic598", w -> new Cosmic598Record(w, 1, "COSMIC", 598), () -> new Cosmic598GroupPanel(false), 7500,
         b -> { std(b); b[300] = 8500; b[1300] = 18560; }, 850f, Float.NaN, 0, "QC:", "Failed", b -> b[13] = 1));
      specs.add(spec("Cosmic599", w -> new Cosmic599Record(w, 1, "COSMIC", 599), () -> new Cosmic599GroupPanel(false), 5500,
         b -> { std(b); b[1100] = 8500; b[1500] = 18560; }, 850f, Float.NaN, 0, "QC:", "Failed", b -> b[13] = 1));
      for (Spec s : specs) check(s);
   }

   @Test
   void crimssDecodesAndFiltersPoorQC() {
      // Temperatures on 42 levels from [33], mixing ratio (g/kg x 1000) on 22 levels from [117]/[139].
      check(spec("Crimss", w -> new CrimssRecord(w, 1, "CrIMSS", 702), () -> new CrimssGroupPanel(false), 731,
         b -> { std(b); b[53] = 8500; b[95] = 18560; b[127] = 8500; b[149] = 10000; b[161] = 0; },
         850f, 850f, 10f, "QC:", "Poor", b -> b[161] = 3));
   }

   @Test
   void iasiFamilyDecodesAndFiltersOnQC() {
      check(spec("Iasi", w -> new IasiRecord(w, 1, "IASI", 600), () -> new IasiGroupPanel(false), 1500,
         b -> { std(b); b[589] = 18560; b[33] = 0; }, 852.7f, Float.NaN, 0, "QC:", "9: Bad", b -> b[33] = 9));
      check(spec("EUIasi", w -> new EUIasiRecord(w, 1, "IASI", 601), () -> new EUIasiGroupPanel(false), 600,
         b -> { std(b); b[149] = 8500; b[349] = 18560; b[45] = 0; b[54] = 1; }, 850f, Float.NaN, 0, "QC:", "Failed",
         b -> b[45] = 1));
      check(spec("Iasi02", w -> new Iasi02Record(w, 1, "IASI", 602), () -> new Iasi02GroupPanel(false), 6500,
         b -> { std(b); b[740] = 18560; b[16] = 0; }, 852.7f, Float.NaN, 0, "QC:", "1: Rejected Phys", b -> b[16] = 1));
      // QC here is derived: a record without retrieved temperatures counts as "Neither".
      check(spec("EUIasi06", w -> new EUIasi06Record(w, 1, "IASI", 603), () -> new EUIasi06GroupPanel(false), 1000,
         b -> { std(b); b[66] = 8500; b[678] = 18560; }, 850f, Float.NaN, 0, "QC:", "Neither", b -> b[678] = M));
   }

   @Test
   void mirs02DecodesAndFiltersOnChiSquareQC() {
      for (int type : new int[] {300, 301}) {
         check(spec("Mirs" + type, w -> new Mirs02Record(w, 1, "MIRS", type), () -> new Mirs02GroupPanel(false), 2400,
            b -> { std(b); b[311] = 18560; b[1071] = 10; }, 840f, Float.NaN, 0, "QC:", "Failed", b -> b[1071] = 30));
      }
   }

   @Test
   void ncdcHirsDecodesAndFiltersCloudyQC() {
      // Ten fixed levels stored top-down from [32]: 850 hPa is at [24].
      check(spec("NCDCHirs", w -> new NCDCHirsRecord(w, 1, "HIRS", 850), () -> new NCDCHirsGroupPanel(false), 100,
         b -> { std(b); b[24] = 18560; b[19] = 0; }, 850f, Float.NaN, 0, "QC:", "2: Likely Cloudy", b -> b[19] = 2));
   }

   @Test
   void modelFamilyDecodesAndHidesNotCollocated() {
      check(spec("GFS", w -> new GFSRecord(w, 1, "GFS", 801), () -> new GFSGroupPanel(false), 128,
         b -> { std(b); b[29] = 8500; b[59] = 18560; b[111] = 10000; }, 850f, 850f, 10f, null, null, null));
      check(spec("GFS02", w -> new GFS02Record(w, 1, "GFS", 803), () -> new GFS02GroupPanel(false), 212,
         b -> { std(b); b[29] = 8500; b[80] = 18560; b[174] = 10000; }, 850f, 850f, 10f, null, null, null));
      for (int type : new int[] {800, 802}) {
         check(spec("Ecmwf" + type, w -> new Ecmwf02Record(w, 1, "ECMWF", type), () -> new Ecmwf02GroupPanel(false), 382,
            b -> { std(b); b[59] = 8500; b[150] = 18560; b[241] = 10000; }, 850f, 850f, 10f, null, null, null));
      }
      // HRRR keeps position as whole degrees plus ten-thousandths: [1]/[2] latitude, [3]/[4] longitude.
      check(spec("Hrrr", w -> new HrrrRecord(w, 1, "HRRR", 830), () -> new HrrrGroupPanel(false), 180,
         b -> { std(b); b[1] = 40; b[2] = 5000; b[3] = -75; b[4] = -2500; b[40] = 8500; b[90] = 18560; b[140] = LOG_MR; },
         850f, 850f, (float) Math.exp(LOG_MR / 1024.0), null, null, null));
   }

   // ---- values read from their own slots ----

   /** QC and cloud flags: one QC value per record, current offsets, reversed levels, missing cloud. */
   @Test
   void qcAndCloudFlagsReadEachRecordsOwnValues() {
      // Mirs02 keeps one QC value per record in its file: the good record stays in, the flagged one out.
      DataGroup mirs = new Mirs02Record("wMq", 1, "MIRS", 300);
      int[] good = missing(2400);
      std(good); good[311] = 18560; good[1071] = 10;
      int[] flagged = good.clone();
      flagged[1071] = 30;
      mirs.prepareForDataExtraction(3);
      for (int[] b : List.of(good, flagged, missing(2400))) mirs.extractData(stream(b, false), false);
      mirs.finishDataExtraction();
      assertEquals(bits(1, 2), mirs.decideWhichToUseForAutoVstat(0, false, true, true, true), "Mirs02 QC");
      // CosmicRecord screens the GFS level at 850 hPa: vapour exp(-9.8) is below 1e-4.
      int[] cosmic = missing(4000);
      std(cosmic); cosmic[2140] = 8500; cosmic[2090] = -10000;
      assertFalse(((CosmicRecord) load(new CosmicRecord("wCq", 1, "COSMIC", 502), cosmic)).getQCFlag(), "Cosmic QC");
      // GRAS after 2016: raw level 0 (about 22.7 hPa) lands at reversed index 249 with quality 100.0.
      int[] gras = missing(7500);
      std(gras); gras[2918] = 2000; gras[3668] = 16000; gras[3418] = 1000;
      assertTrue(((GrasRecord) load(new GrasRecord("wGq", 1, "GRAS", 525), gras)).getQCFlagOld(), "GRAS old QC");
      // AIRS v6 without a cloud fraction is not Cloudy.
      check(spec("AirsV06Cloud", w -> new AirsVersion06Record(w, 1, "AIRS", 402), () -> new AirsVersion06GroupPanel(false), 2500,
         b -> { std(b); b[144] = 8000; b[145] = 8500; b[260] = 18560; b[625] = LOG_MR; },
         850f, 825f, (float) Math.exp(LOG_MR / 1024.0), "Clouds:", "Cloudy", b -> b[1491] = 800));
   }

   /** Profiles and tables put each value at the level it belongs to. */
   @Test
   void profilesAndTablesUseTheLevelsTheirValuesBelongTo() {
      float mr = (float) Math.exp(LOG_MR / 1024.0);
      // GRAS 527: the 137th background level (0.5 hPa) is read.
      int[] gras = missing(7500);
      std(gras); gras[1978 + 136] = 50; gras[1704 + 136] = 18560;
      assertLevel(((Gras527Record) load(new Gras527Record("wGp", 1, "GRAS", 527), gras)).getTemperatureProfiles()[1],
                  0.5f, 290f, "GRAS 527 background");
      // EUIasi: moisture on its own 800 hPa level gives the dewpoint there, and the level table
      // keeps the 850 hPa temperature once the moisture list has ended.
      int[] iasi = missing(600);
      std(iasi); iasi[149] = 8500; iasi[349] = 18560; iasi[239] = 8000; iasi[439] = LOG_MR;
      EUIasiRecord eu = (EUIasiRecord) load(new EUIasiRecord("wEp", 1, "IASI", 601), iasi);
      assertLevel(eu.getDewpointProfiles()[0], 800f, EdgeUtils.convertToDewPoint(mr, 800f), "EUIasi dewpoint");
      JTable levels = table(eu.buildLevelDataTable());
      boolean row_850 = false;
      for (int r = 0; r < levels.getRowCount(); r++) {
         row_850 |= "850.0".equals(levels.getValueAt(r, 0)) && "290.00".equals(levels.getValueAt(r, 1));
      }
      assertTrue(row_850, "EUIasi 850 hPa row");
      // ATOVS on the new level set: first-guess moisture level 6 is 450 hPa.
      int[] atovs = missing(750);
      atovs[18] = 2021; atovs[25] = 7; atovs[26] = 1512; atovs[27] = 3045; atovs[23] = LAT; atovs[24] = LON;
      atovs[11] = 1; atovs[377] = LOG_MR;
      Profile first_guess = ((AtovsRecord) load(new AtovsRecord("wAp", 1, "NOAA", 100), atovs)).getWaterVaporProfiles()[1];
      assertEquals(450f, first_guess.getPressure(0), 0.01, "ATOVS first guess moisture");
      // Cosmic503's GFS table: 50 rows, level 0's pressure in row 0.
      int[] cosmic = missing(7250);
      std(cosmic); cosmic[6750] = 8500; cosmic[6800] = 18560;
      JTable gfs = table(((Cosmic503Record) load(new Cosmic503Record("wCp", 1, "COSMIC", 503), cosmic)).buildGFSDataTable());
      assertEquals(50, gfs.getRowCount(), "Cosmic503 GFS rows");
      assertEquals("850.0", gfs.getValueAt(0, 1), "Cosmic503 GFS level 0 pressure");
      // Cosmic599's dry pressures keep thousandths up to level 79, as its profile reads them.
      int[] c599 = missing(5500);
      std(c599); c599[2400 + 75] = 5000;
      JTable wet = table(((Cosmic599Record) load(new Cosmic599Record("wC9", 1, "COSMIC", 599), c599)).buildWetDataTable());
      assertEquals(EdgeUtils.fourDigits(5f), wet.getValueAt(75, 22), "Cosmic599 dry pressure level 75");
      // Atovs1000's level table: retrieved temperature, then first guess.
      int[] a1000 = missing(500);
      a1000[44 + 36] = 18560; a1000[330 + 36] = 16000;
      JTable a_levels = table(((Atovs1000Record) load(new Atovs1000Record("wA1", 1, "NOAA", 150), a1000)).buildLevelDataTable());
      assertEquals("290.00", a_levels.getValueAt(36, 1), "Atovs1000 retrieved");
      assertEquals("250.00", a_levels.getValueAt(36, 2), "Atovs1000 first guess");
      // Iasi02's parameters: satellite height and column CO2 from their own words.
      int[] i02 = missing(6500);
      std(i02); i02[21] = 8350; i02[22] = 4000;
      JTable parameters = table(load(new Iasi02Record("wI2", 1, "IASI", 602), i02).getDataGroupData());
      boolean co2 = false;
      for (int r = 0; r < parameters.getRowCount(); r++) {
         co2 |= "Column Averaged CO2".equals(parameters.getValueAt(r, 0)) && "400.0".equals(parameters.getValueAt(r, 1));
      }
      assertTrue(co2, "Iasi02 column CO2");
   }

   static DataGroup load(DataGroup g, int[] b) {
      g.addDataBuffer(stream(b, false), false);
      return g;
   }

   static JTable table(Vector components) {
      List<Component> all = new ArrayList<>();
      for (Object o : components) {
         if (o instanceof Container c) { all.add(c); flatten(c, all); }
      }
      for (Component c : all) if (c instanceof JTable t) return t;
      throw new AssertionError("no table");
   }

   // ---- the path the program takes ----

   static void check(Spec s) {
      int[] good = missing(s.words());
      s.fill().accept(good);
      int[] flagged = good.clone();
      if (s.flag() != null) s.flag().accept(flagged);
      int[] none = missing(s.words());

      DataGroup g = s.group().apply("w" + s.name());
      g.prepareForDataExtraction(3);
      for (int[] b : List.of(good, flagged, none)) g.extractData(stream(b, s.ints()), false);
      g.finishDataExtraction();
      g.turnAllCollocationsOn();

      DataGroupPanel panel = s.panel().get();
      panel.turnAllCollocationsOn();
      BitSet[] shown = new BitSet[1];
      panel.addDataGroupPanelListener(new DataGroupPanelListener() {
         public void dataGroupPanelFiltersChanged(DataGroupPanelEvent e) {
            shown[0] = (BitSet) g.decideWhichToDisplay(e.eventType(), panel).clone();
         }
         public void dataGroupPanelMapPlottersChanged(DataGroupPanelEvent e) { }
         public void dataGroupPanelGraphPlottersChanged(DataGroupPanelEvent e) { }
      }, 1);

      // With every box on (check type 0 rebuilds all filters) all three records show.
      assertEquals(bits(0, 1, 2), g.decideWhichToDisplay(0, panel), s.name() + ": all boxes on");
      if (s.row() != null) {
         click(panel, s.row(), s.box());
         assertEquals(bits(0, 2), shown[0], s.name() + ": unchecking " + s.box());
      }
      click(panel, "Availability:", "Not Collocated");
      assertEquals(s.row() != null ? bits(0) : bits(0, 1), shown[0], s.name() + ": all-missing buffer is not collocated");

      g.addDataBuffer(stream(good, s.ints()), false);
      String n = s.name();
      assertTrue(g.containsData(), n);
      assertEquals(40.5f, g.getLatitude(), 1e-4, n + " latitude");
      assertEquals(-75.25f, g.getLongitude(), 1e-4, n + " longitude");
      assertEquals(20210715, g.getDate(), n + " date");
      assertEquals(123045, g.getTime(), n + " time");
      assertLevel(g.getTemperatureProfiles()[0], s.t_pressure(), 290f, n + " temperature");
      if (!Float.isNaN(s.d_pressure())) assertLevel(g.getDewpointProfiles()[0], s.d_pressure(), s.dewpoint(), n + " dewpoint");

      g.addDataBuffer(stream(none, s.ints()), false);
      assertFalse(g.containsData(), n + " all-missing buffer");
      assertNull(g.getTemperatureProfiles()[0], n);
   }

   /** Position, date and time at [3]..[8] as most records keep them. */
   static void std(int[] b) {
      b[3] = LAT; b[4] = LON; b[5] = 2021; b[6] = 715; b[7] = 12; b[8] = 3045;
   }

   static void assertLevel(Profile p, float pressure, float value, String what) {
      assertNotNull(p, what);
      assertEquals(1, p.getNumberOfPoints(), what + " levels");
      assertEquals(pressure, p.getPressure(0), 0.01, what + " pressure");
      assertEquals(value, p.getVal(0), 0.01, what + " value");
   }

   static int[] missing(int n) {
      int[] b = new int[n];
      Arrays.fill(b, M);
      return b;
   }

   static DataInputStream stream(int[] words, boolean ints) {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         for (int w : words) {
            if (ints) out.writeInt(w); else out.writeShort(w);
         }
         return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
      } catch (IOException e) {
         throw new AssertionError(e);
      }
   }

   static BitSet bits(int... set) {
      BitSet b = new BitSet();
      for (int i : set) b.set(i);
      return b;
   }

   /** Clicks the box with this text in the row that follows the label, as a user would. */
   static void click(Container panel, String row, String box) {
      List<Component> all = new ArrayList<>();
      flatten(panel, all);
      boolean in_row = false;
      for (Component c : all) {
         if (c instanceof JLabel label && row.equals(label.getText())) {
            in_row = true;
         } else if (in_row && c instanceof JCheckBox check && box.equals(check.getText())) {
            assertTrue(check.isSelected() && check.isEnabled(), box + " starts checked and enabled");
            check.doClick();
            return;
         }
      }
      fail("no box '" + box + "' after '" + row + "'");
   }

   static void flatten(Container c, List<Component> out) {
      for (Component child : c.getComponents()) {
         out.add(child);
         if (child instanceof Container inner) flatten(inner, out);
      }
   }
}
