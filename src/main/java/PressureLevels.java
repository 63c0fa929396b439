/**
 * The pressure grids (hPa) that the records, the generators and the plots use. Every array runs
 * from the top of the atmosphere down (lowest pressure first). The array getters return copies,
 * so callers may change them. The single level getters take 1-based level numbers and return
 * -32768 for a level outside the grid.
 */
public class PressureLevels
{
   /** The 100 levels of the 100 level grid, 0.016 to 1100 hPa. */
   private static final float[] hundred_level_pressures =
   {
         0.016f,    0.038f,    0.076f,    0.136f,    0.224f,
         0.345f,    0.506f,    0.713f,    0.975f,    1.297f,
         1.687f,    2.152f,    2.700f,    3.339f,    4.077f,
         4.920f,    5.877f,    6.956f,    8.165f,    9.511f,
        11.000f,   12.600f,   14.400f,   16.400f,   18.500f,
        20.900f,   23.400f,   26.100f,   29.100f,   32.200f,
        35.600f,   39.200f,   43.100f,   47.100f,   51.500f,
        56.100f,   60.900f,   66.100f,   71.500f,   77.200f,
        83.200f,   89.500f,   96.100f,  103.000f,  110.200f,
       117.700f,  125.600f,  133.800f,  142.300f,  151.200f,
       160.400f,  170.000f,  180.000f,  190.300f,  200.900f,
       212.000f,  223.400f,  235.200f,  247.400f,  259.900f,
       272.900f,  286.200f,  300.000f,  314.100f,  328.600f,
       343.600f,  358.900f,  374.700f,  390.800f,  407.400f,
       424.400f,  441.800f,  459.700f,  477.900f,  496.600f,
       515.700f,  535.200f,  555.100f,  575.500f,  596.300f,
       617.500f,  639.100f,  661.100f,  683.600f,  706.500f,
       729.800f,  753.600f,  777.700f,  802.300f,  827.300f,
       852.700f,  878.600f,  904.800f,  931.500f,  958.500f,
       986.000f, 1013.900f, 1042.200f, 1070.900f, 1100.000f
   };

   /**
    * The 42 ATOVS (TOVS) temperature levels. Level 40 is 1000 hPa. The 19 moisture levels are
    * the last 19 of these, so moisture level n is temperature level n + 23.
    */
   private static final float[] pressures =
   {
         0.1f,    0.2f,    0.5f,    1.0f,    1.5f,    2.0f,    3.0f,    4.0f,
         5.0f,    7.0f,   10.0f,   15.0f,   20.0f,   25.0f,   30.0f,   50.0f,
        60.0f,   70.0f,   85.0f,  100.0f,  115.0f,  135.0f,  150.0f,  200.0f,
       250.0f,  300.0f,  350.0f,  400.0f,  430.0f,  475.0f,  500.0f,  570.0f,
       620.0f,  670.0f,  700.0f,  780.0f,  850.0f,  920.0f,  950.0f, 1000.0f,
      1012.0f, 1030.0f
   };

   /** The 19 ATOVS moisture levels, temperature levels 24 to 42. */
   private static final float[] wv_pressures =
   {
       200.0f,  250.0f,  300.0f,  350.0f,  400.0f,  430.0f,  475.0f,  500.0f,
       570.0f,  620.0f,  670.0f,  700.0f,  780.0f,  850.0f,  920.0f,  950.0f,
      1000.0f, 1012.0f, 1030.0f
   };

   /**
    * The 42 temperature levels of the new ATOVS level set. It keeps the old levels down to
    * 200 hPa and has 50 hPa spaced levels below, to 1100 hPa. As in the old set, level 40 is
    * 1000 hPa and the 19 moisture levels are the last 19 of these.
    */
   private static final float[] new_atovs_pressures =
   {
         0.1f,    0.2f,    0.5f,    1.0f,    1.5f,    2.0f,    3.0f,    4.0f,
         5.0f,    7.0f,   10.0f,   15.0f,   20.0f,   25.0f,   30.0f,   50.0f,
        60.0f,   70.0f,   85.0f,  100.0f,  115.0f,  135.0f,  150.0f,  200.0f,
       250.0f,  300.0f,  350.0f,  400.0f,  450.0f,  500.0f,  550.0f,  600.0f,
       650.0f,  700.0f,  750.0f,  800.0f,  850.0f,  900.0f,  950.0f, 1000.0f,
      1050.0f, 1100.0f
   };

   /** The 19 moisture levels of the new ATOVS level set, temperature levels 24 to 42. */
   private static final float[] new_atovs_wv_pressures =
   {
       200.0f,  250.0f,  300.0f,  350.0f,  400.0f,  450.0f,  500.0f,  550.0f,
       600.0f,  650.0f,  700.0f,  750.0f,  800.0f,  850.0f,  900.0f,  950.0f,
      1000.0f, 1050.0f, 1100.0f
   };

   /** The 24 GFS forecast temperature levels (the mandatory levels 10 to 1000 hPa). */
   private static final float[] gfs_temp_pressures =
   {
        10.0f,   20.0f,   30.0f,   50.0f,   70.0f,  100.0f,  150.0f,  200.0f,
       250.0f,  300.0f,  350.0f,  400.0f,  450.0f,  500.0f,  550.0f,  600.0f,
       650.0f,  700.0f,  750.0f,  800.0f,  850.0f,  900.0f,  950.0f, 1000.0f
   };

   /** The 17 GFS forecast water vapor levels, 200 to 1000 hPa. */
   private static final float[] gfs_wv_pressures =
   {
       200.0f,  250.0f,  300.0f,  350.0f,  400.0f,  450.0f,  500.0f,  550.0f,
       600.0f,  650.0f,  700.0f,  750.0f,  800.0f,  850.0f,  900.0f,  950.0f,
      1000.0f
   };

   /** The 26 analysis (forecast) levels, 10 to 1000 hPa. */
   private static final float[] analysis_pressures =
   {
        10.0f,   20.0f,   30.0f,   50.0f,   70.0f,  100.0f,  150.0f,  200.0f,
       250.0f,  300.0f,  350.0f,  400.0f,  450.0f,  500.0f,  550.0f,  600.0f,
       650.0f,  700.0f,  750.0f,  800.0f,  850.0f,  900.0f,  925.0f,  950.0f,
       975.0f, 1000.0f
   };

   /** The 10 NCDC temperature levels. */
   private static final float[] ncdc_temp_pressures =
   {
        50.0f,  100.0f,  200.0f,  300.0f,  400.0f,  500.0f,  600.0f,  700.0f,
       850.0f, 1000.0f
   };

   /** The 7 NCDC water vapor levels. */
   private static final float[] ncdc_wv_pressures =
   {
       300.0f,  400.0f,  500.0f,  600.0f,  700.0f,  850.0f, 1000.0f
   };

   /**
    * The 18 radiosonde standard (mandatory) levels. Unlike the other grids this one runs from the
    * bottom up, largest pressure first, as the sonde records store their standard levels.
    */
   private static final float[] std_pressures =
   {
      1000.0f,  925.0f,  850.0f,  700.0f,  500.0f,  400.0f,  300.0f,  250.0f,
       200.0f,  150.0f,  100.0f,   70.0f,   50.0f,   30.0f,   20.0f,   10.0f,
         7.0f,    5.0f
   };

   /** Boundaries of the 30 temperature layers: the TOVS levels from 15 hPa down. */
   private static final float[] temperature_layer_boundaries =
   {
        15.0f,   20.0f,   25.0f,   30.0f,   50.0f,   60.0f,   70.0f,   85.0f,
       100.0f,  115.0f,  135.0f,  150.0f,  200.0f,  250.0f,  300.0f,  350.0f,
       400.0f,  430.0f,  475.0f,  500.0f,  570.0f,  620.0f,  670.0f,  700.0f,
       780.0f,  850.0f,  920.0f,  950.0f, 1000.0f, 1012.0f, 1030.0f
   };

   /** Boundaries of the 18 moisture layers: the TOVS moisture levels. */
   private static final float[] moisture_layer_boundaries = wv_pressures;

   /** Boundaries of the 3 coarse temperature layers. */
   private static final float[] coarse_temperature_layer_boundaries =
   {
       100.0f,  300.0f,  700.0f, 1000.0f
   };

   /** Boundaries of the 3 coarse moisture layers. */
   private static final float[] coarse_moisture_layer_boundaries =
   {
       300.0f,  500.0f,  700.0f, 1000.0f
   };

   /**
    * Every member is static, so an instance carries no state.
    */
   public PressureLevels()
   {
   }

   /**
    * Returns a copy of an array.
    */
   private static float[] copy(float[] values)
   {
      // clone gives a new array, so a caller changing the result cannot change these grids;
      // moisture_layer_boundaries and wv_pressures are one array, which only matters inside this
      // class.
      return (float[])values.clone();
   }

   /**
    * Returns the pressure of a 1-based level, or -32768 if there is no such level.
    */
   private static float level(float[] values, int level)
   {
      // 1 is the first (top) entry; 0, negatives and numbers past the end give -32768 rather than
      // an exception.
      if (level < 1 || level > values.length)
         return -32768.0f;
      return values[level - 1];
   }

   /**
    * Returns the 1-based level whose pressure is closest to the given pressure, or -32768 if the
    * pressure is missing.
    */
   private static int closestLevel(float[] values, float pressure)
   {
      // A missing pressure gives the missing marker rather than a level.
      if (pressure == -32768.0f)
         return -32768;
      int best = 0;
      for (int i = 1; i < values.length; i++)
      {
         // Strict < keeps the earlier, lower pressure level on a tie: 17.5 hPa is 2.5 from both 15
         // and 20 in the ATOVS grid and gives level 12 (15 hPa).
         if (Math.abs(values[i] - pressure) < Math.abs(values[best] - pressure))
            best = i;
      }
      // Turns the array index into a 1-based level.
      return best + 1;
   }

   /**
    * Returns the midpoints of the layers between consecutive boundaries.
    */
   private static float[] midpoints(float[] boundaries)
   {
      // n boundaries give n - 1 midpoints.
      float[] mid = new float[boundaries.length - 1];
      for (int i = 0; i < mid.length; i++)
         mid[i] = (boundaries[i] + boundaries[i + 1]) / 2.0f;
      return mid;
   }

   /** Returns the 100 level grid. */
   public static float[] get100LevelPressures()
   {
      return copy(hundred_level_pressures);
   }

   /** Returns the 42 ATOVS temperature levels. */
   public static float[] getPressures()
   {
      return copy(pressures);
   }

   /** Returns the 19 ATOVS moisture levels. */
   public static float[] getWVPressures()
   {
      return copy(wv_pressures);
   }

   /**
    * Returns the pressure of ATOVS temperature level 1 to 42.
    */
   public static float getPressure(int level)
   {
      // getPressure(40) is 1000 hPa and getPressure(43) is -32768.
      return level(pressures, level);
   }

   /**
    * Returns the pressure of ATOVS moisture level 1 to 19.
    */
   public static float getWVPressure(int level)
   {
      // Moisture level n equals getPressure(n + 23): getWVPressure(1) is 200 hPa, temperature
      // level 24.
      return level(wv_pressures, level);
   }

   /**
    * Returns the ATOVS temperature level (1 to 42) closest to a pressure.
    */
   public static int getPressureLevel(float pressure)
   {
      // Every pressure maps to some level: 1100 hPa gives 42 (1030 hPa) and 0.01 gives 1 (0.1
      // hPa); only -32768 gives -32768.
      return closestLevel(pressures, pressure);
   }

   /** Returns the 42 temperature levels of the new ATOVS level set. */
   public static float[] getNewAtovsTempPressures()
   {
      return copy(new_atovs_pressures);
   }

   /** Returns the 19 moisture levels of the new ATOVS level set. */
   public static float[] getNewAtovsMoisturePressures()
   {
      return copy(new_atovs_wv_pressures);
   }

   /**
    * Returns the pressure of new ATOVS temperature level 1 to 42.
    */
   public static float getNewAtovsTempPressure(int level)
   {
      // Levels 1 to 28 (down to 400 hPa) equal getPressure; from level 29 the two grids differ,
      // 450 against 430 hPa.
      return level(new_atovs_pressures, level);
   }

   /**
    * Returns the pressure of new ATOVS moisture level 1 to 19.
    */
   public static float getNewAtovsMoisturePressure(int level)
   {
      // Moisture level n equals getNewAtovsTempPressure(n + 23).
      return level(new_atovs_wv_pressures, level);
   }

   /**
    * Returns the new ATOVS temperature level (1 to 42) closest to a pressure.
    */
   public static int getNewAtovsTempPressureLevel(float pressure)
   {
      // 1075 hPa is 25 from both 1050 and 1100 and gives level 41, the earlier one.
      return closestLevel(new_atovs_pressures, pressure);
   }

   /** Returns the 24 GFS temperature levels. */
   public static float[] getGFSTempPressures()
   {
      // The 17 water vapor levels are the last 17 of these, so water vapor level n is temperature
      // level n + 7.
      return copy(gfs_temp_pressures);
   }

   /** Returns the 17 GFS water vapor levels. */
   public static float[] getGFSWaterVaporPressures()
   {
      return copy(gfs_wv_pressures);
   }

   /**
    * Returns the pressure of GFS temperature level 1 to 24.
    */
   public static float getGFSTempPressure(int level)
   {
      // Level 1 is 10 hPa and level 24 is 1000 hPa.
      return level(gfs_temp_pressures, level);
   }

   /**
    * Returns the pressure of GFS water vapor level 1 to 17.
    */
   public static float getGFSWaterVaporPressure(int level)
   {
      // Level n here is GFS temperature level n + 7.
      return level(gfs_wv_pressures, level);
   }

   /** Returns the 26 analysis levels, 10 to 1000 hPa. */
   public static float[] getAnalysisPressures()
   {
      // The GFS temperature levels with 925 and 975 hPa added, 26 in all.
      return copy(analysis_pressures);
   }

   /** Returns the 10 NCDC temperature levels. */
   public static float[] getNCDCTempPressures()
   {
      return copy(ncdc_temp_pressures);
   }

   /** Returns the 7 NCDC water vapor levels. */
   public static float[] getNCDCWaterVaporPressures()
   {
      // Each of these is also an NCDC temperature level, the last 7 of the 10.
      return copy(ncdc_wv_pressures);
   }

   /** Returns the 18 radiosonde standard levels, largest pressure first. */
   public static float[] getStdPressures()
   {
      // The only grid with the largest pressure first, so code that expects top-down order must
      // reverse it.
      return copy(std_pressures);
   }

   /** Returns the 31 boundaries of the 30 temperature layers. */
   public static float[] getTemperatureLayerBoundaryPressures()
   {
      // The first boundary, 15 hPa, is ATOVS level 12 and the last, 1030 hPa, is level 42.
      return copy(temperature_layer_boundaries);
   }

   /** Returns the midpoints of the 30 temperature layers. */
   public static float[] getTemperatureLayerMidpoints()
   {
      // 30 values, from 17.5 hPa (15 to 20) to 1021 hPa (1012 to 1030).
      return midpoints(temperature_layer_boundaries);
   }

   /** Returns the 19 boundaries of the 18 moisture layers. */
   public static float[] getMoistureLayerBoundaryPressures()
   {
      // The same pressures as getWVPressures, in a separate copy.
      return copy(moisture_layer_boundaries);
   }

   /** Returns the midpoints of the 18 moisture layers. */
   public static float[] getMoistureLayerMidpoints()
   {
      // 18 values, from 225 hPa (200 to 250) to 1021 hPa.
      return midpoints(moisture_layer_boundaries);
   }

   /** Returns the 4 boundaries of the 3 coarse temperature layers. */
   public static float[] getCoarseTemperatureLayerBoundaryPressures()
   {
      // PlotPanel shades these layers when the pressure plotting option is 6.
      return copy(coarse_temperature_layer_boundaries);
   }

   /** Returns the midpoints of the 3 coarse temperature layers. */
   public static float[] getCoarseTemperatureLayerMidpoints()
   {
      // 200, 500 and 850 hPa.
      return midpoints(coarse_temperature_layer_boundaries);
   }

   /** Returns the 4 boundaries of the 3 coarse moisture layers. */
   public static float[] getCoarseMoistureLayerBoundaryPressures()
   {
      return copy(coarse_moisture_layer_boundaries);
   }

   /** Returns the midpoints of the 3 coarse moisture layers. */
   public static float[] getCoarseMoistureLayerMidpoints()
   {
      // 400, 600 and 850 hPa.
      return midpoints(coarse_moisture_layer_boundaries);
   }
}
