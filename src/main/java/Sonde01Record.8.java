import java.io.Externalizable;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Decodes one radiosonde record held in a flat short buffer where -32768 marks a missing value.
 * Standard-level fields sit in 18-slot blocks starting at 194, and significant-level fields sit in
 * 100-slot blocks starting at 637.
 */
public class Sonde01Record extends SondeGroup implements Externalizable {

   private boolean contains_data;

   private short[] buffer;

   /**
    * The four merged arrays are parallel and must all have the same length; entry i describes one
    * merged level.
    */
   private float[] merged_pressures;
   private boolean[] merged_is_sig_level;
   private boolean[] merged_missing_flag_set;
   /**
    * For a standard level this is the offset within an 18-slot block; for a significant level it
    * is the offset within a 100-slot block.
    */
   private int[] merged_indices;

   private float[] getAnalysisPressures() {

      return new float[] { 10, 20, 30, 50, 70, 100, 150, 
                           200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 
                           900, 925, 950, 975, 1000 };
   }

   /**
    * Every merged getter shares these rules. When get_all is false, levels with the missing flag
    * set are skipped and keep the -32768 fill. Standard levels use the base offset plus the index,
    * while significant levels switch to their own block.
    */
   private float[] getMergedTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 194;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 637 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               // Stored in tenths of a degree Celsius and returned in kelvin; 215 becomes 21.5 +
               // 273.15 = 294.65.
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }

   private float[] getMergedRadcorTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 212;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 737 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }

   private float[] getMergedForecastTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 230;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 837 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }

   /**
    * Analysis values use their own blocks (500 for standard levels, 2437 for significant levels)
    * instead of continuing the 18-slot sequence.
    */
   private float[] getMergedAnalysisTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 500;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2437 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }

   private float[] getMergedDewpointTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 248;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 937 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }

   private float[] getMergedRadcorDewpointTemperatures(boolean get_all) {

      float[] temperatures = new float[merged_pressures.length];
      Arrays.fill(temperatures, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 266;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1037 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               temperatures[i] = 273.15f + (float) buffer[index] / 10f;
            }
         }
      }

      return temperatures;
   }

   private float[] getMergedForecastMixingRatios(boolean get_all) {

      float[] mixing_ratios = new float[merged_pressures.length];
      Arrays.fill(mixing_ratios, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 284;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1137 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               // stored as a scaled natural logarithm
               mixing_ratios[i] = (float) Math.exp((double) buffer[index] / 1024.0);
               // Results under .001 count as missing. With the 1024 scale, any stored value below
               // about -7074 falls under that limit.
               if ( mixing_ratios[i] < .001f ) {
                  mixing_ratios[i] = -32768f;
               }
            }
         }
      }

      return mixing_ratios;
   }

   private float[] getMergedAnalysisMixingRatios(boolean get_all) {

      float[] mixing_ratios = new float[merged_pressures.length];
      Arrays.fill(mixing_ratios, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 518;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2537 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               mixing_ratios[i] = (float) Math.exp((double) buffer[index] / 1024.0);
               if ( mixing_ratios[i] < .001f ) {
                  mixing_ratios[i] = -32768f;
               }
            }
         }
      }

      return mixing_ratios;
   }

   private float[] getMergedBalloonDriftTimes(boolean get_all) {

      float[] times = new float[merged_pressures.length];
      Arrays.fill(times, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 302;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1237 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               // Stored in hundredths; 1250 becomes 12.5.
               times[i] = (float) buffer[index] / 100.0f;
            }
         }
      }

      return times;
   }

   private float[] getMergedBalloonDriftLatitudes(boolean get_all) {

      float[] latitudes = new float[merged_pressures.length];
      Arrays.fill(latitudes, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 320;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1337 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               // Stored in 1/128 degree; 5120 becomes 40.0.
               latitudes[i] = (float) buffer[index] / 128.0f;
            }
         }
      }

      return latitudes;
   }

   private float[] getMergedBalloonDriftLongitudes(boolean get_all) {

      float[] longitudes = new float[merged_pressures.length];
      Arrays.fill(longitudes, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 338;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1437 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               longitudes[i] = (float) buffer[index] / 128.0f;
            }
         }
      }

      return longitudes;
   }

   private int[] getMergedGeopotentialHeights(boolean get_all) {

      int[] heights = new int[merged_pressures.length];
      Arrays.fill(heights, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 356;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1537 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               // upper levels are stored with an extra factor of ten
               int height_multiplier = 1;
               // The cutoff is below 80 for significant levels but below 100 for standard levels.
               // The standard analysis levels it catches are 10, 20, 30, 50 and 70.
               if ( merged_is_sig_level[i] ) {
                  if ( merged_pressures[i] < 80 ) {
                     height_multiplier = 10;
                  }
               }
               else {
                  if ( merged_pressures[i] < 100 ) {
                     height_multiplier = 10;
                  }
               }
               // Integer division truncates toward zero; 1234 / 10 gives 123.
               heights[i] = buffer[index] / height_multiplier;
            }
         }
      }

      return heights;
   }

   private float[] getMergedWindDirections(boolean get_all) {

      float[] directions = new float[merged_pressures.length];
      Arrays.fill(directions, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 374;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1637 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               directions[i] = (float) buffer[index] / 1f;
            }
         }
      }

      return directions;
   }

   private float[] getMergedWindSpeeds(boolean get_all) {

      float[] speeds = new float[merged_pressures.length];
      Arrays.fill(speeds, -32768f);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 392;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1737 + merged_indices[i];
            }
            if ( buffer[index] != -32768 ) {
               speeds[i] = (float) buffer[index] / 1f;
            }
         }
      }

      return speeds;
   }

   /**
    * Only significant levels carry a pressure flag, in the block at 1837. Standard levels always
    * keep -32768 here, even when get_all is true.
    */
   private int[] getMergedPressureFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 1837;
            if ( merged_is_sig_level[i] ) {
               index += merged_indices[i];
               flags[i] = buffer[index];
            }
         }
      }

      return flags;
   }

   private int[] getMergedTemperatureFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 410;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 1937 + merged_indices[i];
            }
            // Flags are copied raw with no missing check. A stored -32768 passes through unchanged
            // and matches the fill value.
            flags[i] = buffer[index];
         }
      }

      return flags;
   }

   private int[] getMergedHumidityFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 428;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2037 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }

   private int[] getMergedGeopotentialHeightFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 446;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2137 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }

   private int[] getMergedWindFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 464;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2237 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }

   private int[] getMergedMissingFlags(boolean get_all) {

      int[] flags = new int[merged_pressures.length];
      Arrays.fill(flags, -32768);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         if ( get_all || !merged_missing_flag_set[i] ) {
            int index = 482;
            if ( !merged_is_sig_level[i] ) {
               index += merged_indices[i];
            }
            else {
               index = 2337 + merged_indices[i];
            }
            flags[i] = buffer[index];
         }
      }

      return flags;
   }

   /**
    * Covers slots 537 through 636, one per significant level, stored in tenths; 8505 becomes
    * 850.5.
    */
   private float[] getSigPressures() {

      float[] sig_pressures = new float[100];
      for ( int i = 0; i < 100; i++ ) {
         if ( buffer[537 + i] == -32768 ) {
            sig_pressures[i] = -32768f;
         }
         else {
            sig_pressures[i] = (float) buffer[537 + i] / 10.0f;
         }
      }
      return sig_pressures;
   }

   private int[] getTier1Flags() {

      int[] flags = new int[5];

      return flags;
   }

   /**
    * Instrument types 96 and 31 map to sonde type 1; every other type maps to 0.
    */
   private int getSondeType() {

       int sonde_type = 0;
       int instrument_type = getInstrumentType();
       if ( instrument_type == 96 || instrument_type == 31 ) {
           sonde_type = 1;
       }
       return sonde_type;
   }

   /**
    * The layout is five header slots followed by three 118-slot blocks: latitudes at 5, longitudes
    * at 123 and pressures at 241. More than 118 merged levels would overrun the 359-slot array.
    */
   private float[] getDriftPositions() {

      float[] positions = new float[359];
      Arrays.fill(positions, -32768f);

      float max_pressure = 0f;
      float alt_at_max_prs = -32768f, min_pressure = 2000f, alt_at_min_prs = -32768f;

      // Levels flagged missing leave -32768 in the latitude and longitude slots, but their
      // pressure is still written.
      float[] latitudes = getMergedBalloonDriftLatitudes(false);
      float[] longitudes = getMergedBalloonDriftLongitudes(false);
      float[] times = getMergedBalloonDriftTimes(false);

      for ( int i = 0; i < merged_pressures.length; i++ ) {
         positions[5 + i] = latitudes[i];
         positions[123 + i] = longitudes[i];
         positions[241 + i] = merged_pressures[i];
         // The comparisons are strict, so with equal pressures the first level wins.
         if ( merged_pressures[i] > max_pressure ) {
            max_pressure = merged_pressures[i];
            alt_at_max_prs = times[i];
         }
         if ( merged_pressures[i] < min_pressure ) {
            min_pressure = merged_pressures[i];
            alt_at_min_prs = times[i];
         }
      }
      // If the time at the extreme level is missing, that extreme pressure is reported as missing
      // too. With no merged levels, both extremes end up -32768.
      if ( alt_at_max_prs == -32768f ) {
         max_pressure = -32768f;
      }
      if ( alt_at_min_prs == -32768f ) {
         min_pressure = -32768f;
      }

      positions[0] = merged_pressures.length;
      positions[1] = max_pressure;
      positions[2] = min_pressure;
      positions[3] = alt_at_max_prs;
      positions[4] = alt_at_min_prs;

      return positions;
   }

   /**
    * The output is 1000 shorts. Slots 0 to 14 hold the header. Slot 55 holds the level count, and
    * eight 118-slot blocks start at 56. The last block ends exactly at 1000, so the level count
    * must not exceed 118.
    */
   private short[] getDriftBuffer() {

      String temp;
      short[] tmp_buffer = new short[1000];
      Arrays.fill(tmp_buffer, (short) -32768);

      temp = getSondeID();
      // getSondeID must return at least six characters, or charAt throws.
      for ( int i = 0; i < 6; i++ ) {
         tmp_buffer[i] = (short) temp.charAt(i);
      }

      tmp_buffer[6] = buffer[35];
      tmp_buffer[7] = buffer[36];
      tmp_buffer[8] = buffer[37];
      tmp_buffer[9] = buffer[38];
      // Slot 10 holds the time flag scaled by six, not a copied buffer value.
      tmp_buffer[10] = (short) (getRaobTimeFlag() * 6);
      tmp_buffer[11] = buffer[39];
      tmp_buffer[12] = buffer[40];
      tmp_buffer[13] = (short) getSondeType();

      tmp_buffer[14] = buffer[161];

      float[] tmp_long = getMergedBalloonDriftTimes(false);
      float[] tmp_lat = getMergedBalloonDriftLatitudes(false);
      float[] tmp_lon = getMergedBalloonDriftLongitudes(false);
      float[] tmp_wdr = getMergedWindDirections(false);
      float[] tmp_wsp = getMergedWindSpeeds(false);
      int[] tmp_wfl = getMergedWindFlags(false);

      float[] tmp_dist = new float[merged_pressures.length];
      Arrays.fill(tmp_dist, -32768f);
      float center_lat = getLatitude();
      float center_lon = getLongitude();
      for ( int i = 0; i < merged_pressures.length; i++ ) {
         // A distance is computed only when both the station position and the level position are
         // present; otherwise the level keeps -32768.
         if ( center_lat != -32768f &&
                 center_lon != -32768f &&
                 tmp_lat[i] != -32768f &&
                 tmp_lon[i] != -32768f ) {
            tmp_dist[i] = EdgeUtils.calculateDistance(center_lat, center_lon,
                                                      tmp_lat[i], tmp_lon[i]);
         }
      }

      tmp_buffer[55] = (short) merged_pressures.length;
      for ( int i = 0; i < merged_pressures.length; i++ ) {
         // Pressure goes back to tenths, matching the scale read by getSigPressures.
         tmp_buffer[56 + i] = (short) (merged_pressures[i] * 10f);
         tmp_buffer[174 + i] = (short) (tmp_long[i]);
         // This reverses the 1/128 decoding; 40.0 becomes 5120. The float-to-short cast truncates.
         tmp_buffer[292 + i] = (short) (tmp_lat[i] * 128f);
         tmp_buffer[410 + i] = (short) (tmp_lon[i] * 128f);
         // The distance is kept in tenths of whatever unit EdgeUtils.calculateDistance returns.
         tmp_buffer[528 + i] = (short) (tmp_dist[i] * 10f);
         tmp_buffer[646 + i] = (short) (tmp_wdr[i]);
         tmp_buffer[764 + i] = (short) (tmp_wsp[i]);
         tmp_buffer[882 + i] = (short) (tmp_wfl[i]);
      }

      return tmp_buffer;
   }

   private float getTPW() {

      float tpw = -32768f;
      // Stored in hundredths; 2534 becomes 25.34.
      if ( buffer[162] != -32768 ) {
         tpw = (float) buffer[162] / 100f;
      }

      return tpw;
   }

   @Override
   public java.util.Vector getGroupCollocationInfo() {

      // Returns an empty vector when there is no data. Otherwise it holds one five-item row:
      // label, latitude, longitude, date and time.
      Vector collocation_info = new Vector();
      if ( contains_data ) {
         Vector temp_vector = new Vector(5);
         temp_vector.add("Radiosonde " + getSondeID());
         temp_vector.add(EdgeUtils.significantDigits(getLatitude(), 2));
         temp_vector.add(EdgeUtils.significantDigits(getLongitude(), 2));
         temp_vector.add(getDateString());
         temp_vector.add(getTimeString() + " Z");
         collocation_info.add(temp_vector);
      }
      return collocation_info;
   }

   /**
    * Truncates every pressure in place on the profiles it gets: below 1 to hundredths, below 10 to
    * tenths, otherwise to whole units. For example, 0.567 becomes 0.56, 5.67 becomes 5.6 and 850.7
    * becomes 850. The result vector holds temperature, dewpoint and water vapor, in that order.
    */
   @Override
   public java.util.Vector getProfileData() {

      int i, j;

      Profile[] temperature = getTemperatureProfiles();
      Profile[] dewpoint = getDewpointProfiles();
      Profile[] water_vapor = getWaterVaporProfiles();

      Vector temp_vector = new Vector(3);

      for ( i = 0; i < temperature.length; i++ ) {
         if ( temperature[i] != null ) {
            for ( j = 0; j < temperature[i].getNumberOfPoints(); j++ ) {
               float pres = temperature[i].getPressure(j);
               float fpres;
               if ( pres < 1f ) {
                  // The int cast truncates toward zero rather than rounding.
                  fpres = (int) (pres * 100f) / 100f;
               } else if ( pres < 10f ) {
                  fpres = (int) (pres * 10f) / 10f;
               } else {
                  fpres = (int) pres / 1f;
               }
               temperature[i].setPressure(j, fpres);
            }
         }
      }
      temp_vector.add(temperature);

      // This loop is bounded by temperature.length, so the dewpoint array must be at least that
      // long.
      for ( i = 0; i < temperature.length; i++ ) {
         if (dewpoint[i] != null) {
            for (j = 0; j < dewpoint[i].getNumberOfPoints(); j++) {
               float pres = dewpoint[i].getPressure(j);
               float fpres;
               if ( pres < 1f ) {
                  fpres = (int) (pres * 100f) / 100f;
               } else if ( pres < 10f ) {
                  fpres = (int) (pres * 10f) / 10f;
               } else {
                  fpres = (int) pres / 1f;
               }
               dewpoint[i].setPressure(j, fpres);
            }
         }
      }
      temp_vector.add(dewpoint);

      // This loop is also bounded by temperature.length, so the water vapor array must be at least
      // that long.
      for ( i = 0; i < temperature.length; i++ ) {
         if (water_vapor[i] != null) {
            for (j = 0; j < water_vapor[i].getNumberOfPoints(); j++) {
               float pres = water_vapor[i].getPressure(j);
               float fpres;
               if ( pres < 1f ) {
                  fpres = (int) (pres * 100f) / 100f;
               } else if ( pres < 10f ) {
                  fpres = (int) (pres * 10f) / 10f;
               } else {
                  fpres = (int) pres / 1f;
               }
               water_vapor[i].setPressure(j, fpres);
            }
         }
      }
      temp_vector.add(water_vapor);

      return temp_vector;
   }

   /**
    * Unlike getGroupCollocationInfo, this returns null rather than an empty vector when there is
    * no data.
    */
   @Override
   public java.util.Vector getDataGroupData() {

      Vector panel_instruction = null;
      if ( contains_data ) {
         panel_instruction = new Vector();

         // The blank labels before and after the title act as spacing rows. The three tables
         // follow in a fixed order: parameters, then standard and significant levels, then
         // forecast and analysis.
         panel_instruction.add(new JLabel(" "));
         panel_instruction.add(new JLabel("<html><font size=+1>" +
                                          "<bold>" + getGroupDescription() +
                                          "</bold></font></html>"));
         panel_instruction.add(new JLabel(" "));

         Vector table = buildParameterTable();
         for ( int i = 0; i < table.size(); i++ ) {
            panel_instruction.add(table.elementAt(i));
         }

         table = buildStandardAndSigLevelTable();
         for ( int i = 0; i < table.size(); i++ ) {
            panel_instruction.add(table.elementAt(i));
         }

         table = buildForecastAnalysisPanel();
         for ( int i = 0; i < table.size(); i++ ) {
            panel_instruction.add(table.elementAt(i));
         }

      }

      return panel_instruction;
   }
}
