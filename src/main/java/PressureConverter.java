/**
 * Moves profile data from the levels they were given on to other pressure levels or layers.
 * Values are interpolated linearly in the logarithm of pressure. -32768 marks a missing value,
 * both in the input and in the results.
 */
public class PressureConverter
{
   /**
    * Values are compared exactly against this marker.
    */
   private static final float MISSING = -32768.0f;

   /**
    * Interpolates a profile onto new pressure levels. Levels outside the range of the profile
    * are missing.
    *
    * @param to_pressures the pressures wanted (hPa)
    * @param from_pressures the pressures of the profile
    * @param from_values the profile values at from_pressures
    * @return one value for each entry of to_pressures
    */
   public static float[] interpolateLevelData(float[] to_pressures, float[] from_pressures,
                                              float[] from_values)
   {
      // The result keeps the order and length of to_pressures; an empty to_pressures gives an
      // empty array.
      float[] values = new float[to_pressures.length];
      for (int i = 0; i < to_pressures.length; i++)
         values[i] = EdgeUtils.interpolateTemperature(to_pressures[i], from_values, from_pressures);
      return values;
   }

   /**
    * Averages a profile over the layers between consecutive boundary pressures. Each layer value
    * is the mean of the profile weighted by log pressure. A layer is missing unless the profile
    * covers it completely.
    *
    * @param boundaries the layer boundary pressures (hPa)
    * @param pressures the pressures of the profile
    * @param values the profile values at pressures
    * @return one value for each layer, boundaries.length - 1 in all
    */
   public static float[] convertFromLevelsToLayers(float[] boundaries, float[] pressures,
                                                   float[] values)
   {
      // MISSING for both limits turns off the range checks of the full method.
      return convertFromLevelsToLayers(boundaries, pressures, values, MISSING, MISSING);
   }

   /**
    * Averages a profile over the layers between consecutive boundary pressures, keeping only the
    * layers that lie inside a given pressure range (the range that all compared profiles cover).
    *
    * @param boundaries the layer boundary pressures (hPa)
    * @param pressures the pressures of the profile
    * @param values the profile values at pressures
    * @param top_pressure layers reaching above (to lower pressures than) this are missing;
    *        -32768 for no limit
    * @param bottom_pressure layers reaching below (to higher pressures than) this are missing;
    *        -32768 for no limit
    * @return one value for each layer, boundaries.length - 1 in all
    */
   public static float[] convertFromLevelsToLayers(float[] boundaries, float[] pressures,
                                                   float[] values, float top_pressure,
                                                   float bottom_pressure)
   {
      // max turns an empty boundaries array into zero layers instead of a negative length.
      float[] layers = new float[Math.max(boundaries.length - 1, 0)];

      // the valid levels of the profile, ordered by pressure
      int n = Math.min(pressures.length, values.length);
      float[] p = new float[n];
      float[] v = new float[n];
      int count = 0;
      // Insertion sort by rising pressure that drops missing values and non-positive pressures, so
      // p runs top down whatever order the profile came in and count ends as the number of kept
      // levels.
      for (int i = 0; i < n; i++)
      {
         if (pressures[i] == MISSING || values[i] == MISSING || pressures[i] <= 0.0f)
            continue;
         int j = count - 1;
         while (j >= 0 && p[j] > pressures[i])
         {
            p[j + 1] = p[j];
            v[j + 1] = v[j];
            j--;
         }
         p[j + 1] = pressures[i];
         v[j + 1] = values[i];
         count++;
      }

      for (int k = 0; k < layers.length; k++)
      {
         // min and max let the boundaries run in either order.
         float top = Math.min(boundaries[k], boundaries[k + 1]);
         float bottom = Math.max(boundaries[k], boundaries[k + 1]);
         layers[k] = MISSING;

         if (top_pressure != MISSING && top < top_pressure)
            continue;
         if (bottom_pressure != MISSING && bottom > bottom_pressure)
            continue;
         // Needs two levels and a layer lying fully between p[0] and p[count - 1]; this also makes
         // bottom > top > 0, so the log width used below is positive.
         if (count < 2 || top <= 0.0f || top == bottom || top < p[0] || bottom > p[count - 1])
            continue;

         float top_value = EdgeUtils.interpolateTemperature(top, v, p);
         float bottom_value = EdgeUtils.interpolateTemperature(bottom, v, p);
         if (top_value == MISSING || bottom_value == MISSING)
            continue;

         // integrate over log pressure with the trapezoid rule, through every level inside the layer
         double last_x = Math.log(top);
         double last_v = top_value;
         double sum = 0.0;
         for (int i = 0; i < count; i++)
         {
            // Strict tests skip levels equal to the layer ends, since top_value and bottom_value
            // already stand for them.
            if (p[i] <= top || p[i] >= bottom)
               continue;
            double x = Math.log(p[i]);
            sum += 0.5 * (last_v + v[i]) * (x - last_x);
            last_x = x;
            last_v = v[i];
         }
         double x = Math.log(bottom);
         sum += 0.5 * (last_v + bottom_value) * (x - last_x);

         // Divides by the layer width in log pressure; a 100 to 200 hPa layer with levels 100, 150
         // and 200 valued 10, 20 and 30, and end values 10 and 30, gives 15 * ln 1.5 + 25 * ln(4 /
         // 3) = 6.08 + 7.19 = 13.27, over ln 2 = 0.693, so 19.15.
         layers[k] = (float)(sum / (Math.log(bottom) - Math.log(top)));
      }
      return layers;
   }
}
