/*
 * Gathers static helpers that other classes call directly; the class holds no instance state, only
 * constant tables. Numeric inputs are checked against the -32768 missing marker before use, and
 * that marker is returned whenever a result cannot be formed. The two moisture conversions use the
 * same Magnus constants and invert each other, so a mixing ratio turned into a dewpoint and back
 * returns close to where it started. Every number is formatted through one private helper with US
 * symbols. The time difference is built from two calls to one UTC calendar helper.
 */
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Utility methods shared by the records, panels and generators: number formatting, byte
 * swapping, moisture conversions, total precipitable water, distances and time differences
 * between collocations, and a few drawing and table helpers.
 * <p>
 * Moisture is handled as mixing ratio in g/kg, dewpoint and temperature in Kelvin, and pressure
 * in hPa (mb). -32768 marks a missing value everywhere.
 */
public class EdgeUtils
{
   /** Missing value for shorts. */
   public static final short missing_short = -32768;

   /** Missing value for ints. */
   public static final int missing_int = -32768;

   /** Missing value for floats. */
   public static final float missing_float = -32768.0f;

   /**
    * US symbols set the decimal separator to '.' whatever the default locale is, so a German
    * default still gives 1.5, not 1,5.
    */
   private static final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);

   /**
    * Indexed by month minus one; getMonthString checks the range before indexing.
    */
   private static final String[] month_names =
   {
      "Jan", "Feb", "Mar", "Apr", "May", "Jun",
      "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
   };

   /** Radius of the earth in km. */
   private static final double EARTH_RADIUS = 6371.0;

   /** Gravity in m/s^2. */
   private static final double GRAVITY = 9.80665;

   /**
    * Formats a value with the given pattern, always with a '.' decimal point.
    */
   private static String format(float value, String pattern)
   {
      // A new DecimalFormat is built on every call, so callers share no formatter state.
      // DecimalFormat rounds half-even by default, so 0.25 with pattern 0.0 gives 0.2.
      return new DecimalFormat(pattern, symbols).format(value);
   }

   /**
    * Returns the value with one decimal place.
    */
   public static String oneDigit(float value)
   {
      return format(value, "0.0");
   }

   /**
    * Returns the value with two decimal places.
    */
   public static String twoDigits(float value)
   {
      return format(value, "0.00");
   }

   /**
    * Returns the value with three decimal places.
    */
   public static String threeDigits(float value)
   {
      return format(value, "0.000");
   }

   /**
    * Returns the value with four decimal places.
    */
   public static String fourDigits(float value)
   {
      return format(value, "0.0000");
   }

   /**
    * Returns the value with six decimal places.
    */
   public static String sixDigits(float value)
   {
      return format(value, "0.000000");
   }

   /**
    * Returns the value with the given number of decimal places.
    *
    * @param value the value to format
    * @param digits the number of decimal places
    */
   public static String significantDigits(float value, int digits)
   {
      // The leading mandatory integer digit makes 0.5 print as 0.5 rather than .5.
      StringBuffer pattern = new StringBuffer("0");
      // With digits zero or negative no point is added and the value is rounded to a whole number,
      // so 2.6 becomes 3.
      if (digits > 0)
      {
         pattern.append('.');
         // Each decimal place is a mandatory 0, so trailing zeros are kept: digits 3 gives pattern
         // 0.000, and 1.5 prints as 1.500.
         for (int i = 0; i < digits; i++)
            pattern.append('0');
      }
      return format(value, pattern.toString());
   }

   /**
    * Returns the value with as few decimal places as it needs, up to three. Used for axis labels,
    * so 0.5 gives "0.5" and 10.0 gives "10".
    */
   public static String significantDigits(float value)
   {
      // '#' places are optional, so trailing zeros are dropped; beyond three places the value is
      // rounded, so 0.12345 gives 0.123.
      return format(value, "0.###");
   }

   /**
    * Reverses the byte order of a short.
    */
   public static short shortByteSwap(short value)
   {
      // Example: 0x0102 becomes 0x0201, and swapping twice gives back the original value.
      return Short.reverseBytes(value);
   }

   /**
    * Reverses the byte order of an int.
    */
   public static int intByteSwap(int value)
   {
      // Same for four bytes: 0x01020304 becomes 0x04030201.
      return Integer.reverseBytes(value);
   }

   /**
    * Converts a water vapor mixing ratio to a dewpoint.
    *
    * @param mixing_ratio mixing ratio in g/kg
    * @param pressure pressure in hPa
    * @return dewpoint in K, or -32768 if either value is missing or not positive
    */
   public static float convertToDewPoint(float mixing_ratio, float pressure)
   {
      // Zero or negative inputs are rejected before the logarithm, which would otherwise give NaN
      // or negative infinity.
      if (mixing_ratio == missing_float || pressure == missing_float ||
          mixing_ratio <= 0.0f || pressure <= 0.0f)
         return missing_float;

      // vapor pressure (hPa) from the mixing ratio, then the inverse of the Magnus formula
      double e = mixing_ratio * pressure / (622.0 + mixing_ratio);
      double x = Math.log(e / 6.112);
      // Example: 10 g/kg at 1000 hPa gives e = 10000/632 ≈ 15.82 hPa, x ≈ 0.951 and a dewpoint of
      // about 13.85 C, returned as about 287.0 K.
      double dewpoint_c = 243.5 * x / (17.67 - x);
      return (float)(dewpoint_c + 273.15);
   }

   /**
    * Converts a dewpoint to a water vapor mixing ratio.
    *
    * @param pressure pressure in hPa
    * @param dewpoint dewpoint in K
    * @return mixing ratio in g/kg, or -32768 if either value is missing or not usable
    */
   public static float convertToMixingRatio(float pressure, float dewpoint)
   {
      if (pressure == missing_float || dewpoint == missing_float ||
          pressure <= 0.0f || dewpoint <= 0.0f)
         return missing_float;

      // The dewpoint arrives in Kelvin but the Magnus fit works in Celsius; its constants match
      // convertToDewPoint, so the two conversions invert each other.
      double dewpoint_c = dewpoint - 273.15;
      double e = 6.112 * Math.exp(17.67 * dewpoint_c / (dewpoint_c + 243.5));
      // When the vapor pressure reaches the total pressure, the denominator below would be zero or
      // negative, so that case is reported as missing.
      if (e >= pressure)
         return missing_float;
      // Example: 287.0 K at 1000 hPa gives e ≈ 15.82 hPa and 622 × 15.82 / 984.18 ≈ 10.0 g/kg,
      // which matches the dewpoint example.
      return (float)(622.0 * e / (pressure - e));
   }

   /**
    * Integrates a mixing ratio profile over pressure to give the total precipitable water.
    * Levels where the mixing ratio or the pressure is missing are skipped; the levels may be in
    * either order.
    *
    * @param mixing_ratios mixing ratios in g/kg
    * @param pressures the pressure (hPa) of each mixing ratio
    * @param bottom_pressure the highest pressure to include, or -32768 for no limit
    * @param top_pressure the lowest pressure to include, or -32768 for no limit
    * @return total precipitable water in mm (kg/m^2), or -32768 if fewer than two levels remain
    */
   public static float calculateTPW(float[] mixing_ratios, float[] pressures,
                                    float bottom_pressure, float top_pressure)
   {
      // Null arrays give the missing value rather than an exception.
      if (mixing_ratios == null || pressures == null)
         return missing_float;

      // Extra entries in the longer array are ignored.
      int n = Math.min(mixing_ratios.length, pressures.length);
      // These scratch copies are sized for the worst case and only the first count entries are
      // filled, so the caller's arrays are never reordered.
      float[] p = new float[n];
      float[] w = new float[n];
      int count = 0;
      for (int i = 0; i < n; i++)
      {
         // A zero mixing ratio is kept as a valid dry level, while a negative one is dropped.
         if (mixing_ratios[i] == missing_float || pressures[i] == missing_float ||
             pressures[i] <= 0.0f || mixing_ratios[i] < 0.0f)
            continue;
         // Both bounds are inclusive: a level exactly at bottom_pressure or top_pressure is kept.
         if (bottom_pressure != missing_float && pressures[i] > bottom_pressure)
            continue;
         if (top_pressure != missing_float && pressures[i] < top_pressure)
            continue;
         p[count] = pressures[i];
         w[count] = mixing_ratios[i];
         count++;
      }
      // The trapezoid rule needs at least one pair of neighbouring levels.
      if (count < 2)
         return missing_float;

      // order the levels by pressure
      for (int i = 1; i < count; i++)
      {
         // Insertion sort into ascending pressure moves each mixing ratio with its pressure, so
         // the pairs stay matched and every pressure step below is positive whatever order the
         // caller used.
         float pp = p[i];
         float ww = w[i];
         int j = i - 1;
         while (j >= 0 && p[j] > pp)
         {
            p[j + 1] = p[j];
            w[j + 1] = w[j];
            j--;
         }
         p[j + 1] = pp;
         w[j + 1] = ww;
      }

      // TPW = (1/g) * integral of q dp, with q in kg/kg and p in Pa
      double sum = 0.0;
      // The trapezoid rule runs between neighbours; two levels at the same pressure add a
      // zero-width step and so contribute nothing.
      for (int i = 1; i < count; i++)
         sum += 0.5 * (w[i] + w[i - 1]) * (p[i] - p[i - 1]);
      // g/kg times hPa is scaled by 100/1000 to kg/kg times Pa, then divided by g. Example: 10
      // g/kg at both 900 and 1000 hPa gives a sum of 1000, so 100 / 9.80665 ≈ 10.2 mm.
      return (float)(sum * 100.0 / 1000.0 / GRAVITY);
   }

   /**
    * Great circle distance between two points.
    *
    * @param lat1 latitude of the first point in degrees
    * @param lon1 longitude of the first point in degrees
    * @param lat2 latitude of the second point in degrees
    * @param lon2 longitude of the second point in degrees
    * @return distance in km
    */
   public static float calculateDistance(float lat1, float lon1, float lat2, float lon2)
   {
      // This is the haversine formula on a sphere. Example: two points one degree of latitude
      // apart on the same meridian come out as about 111.2 km.
      double phi1 = Math.toRadians(lat1);
      double phi2 = Math.toRadians(lat2);
      double dphi = phi2 - phi1;
      // Longitudes that differ by 360 give the same sine squared, so crossing the date line needs
      // no special case: 179 and -179 come out the same as 2 degrees apart.
      double dlambda = Math.toRadians(lon2 - lon1);
      double a = Math.sin(dphi / 2) * Math.sin(dphi / 2) +
                 Math.cos(phi1) * Math.cos(phi2) * Math.sin(dlambda / 2) * Math.sin(dlambda / 2);
      double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
      return (float)(EARTH_RADIUS * c);
   }

   /**
    * Time of the first date and time minus time of the second, in hours.
    *
    * @return the difference in hours; positive when the first time is later
    */
   public static float calculateTimeDifference(int year1, int month1, int day1,
                                               int hour1, int minute1, int second1,
                                               int year2, int month2, int day2,
                                               int hour2, int minute2, int second2)
   {
      // Both times go through the same UTC calendar, so no daylight saving or local offset enters.
      // Example: 12:00 minus 06:00 on the same day gives 6.0, and the reverse order gives -6.0.
      double seconds1 = secondsSinceEpoch(year1, month1, day1, hour1, minute1, second1);
      double seconds2 = secondsSinceEpoch(year2, month2, day2, hour2, minute2, second2);
      return (float)((seconds1 - seconds2) / 3600.0);
   }

   /**
    * Seconds since 1 Jan 1970 00Z of a date and time (UTC).
    */
   private static double secondsSinceEpoch(int year, int month, int day,
                                           int hour, int minute, int second)
   {
      java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
      // clear() resets every field, including the milliseconds, which getInstance would otherwise
      // take from the current time and carry into the result.
      cal.clear();
      // Calendar months start at 0, hence month - 1. The calendar is lenient by default, so
      // out-of-range fields roll over: day 32 of January becomes 1 February.
      cal.set(year, month - 1, day, hour, minute, second);
      return cal.getTimeInMillis() / 1000.0;
   }

   /**
    * Finds the value of a profile at a pressure by interpolating linearly in log pressure between
    * the nearest levels above and below it. The levels may be in either order.
    *
    * @param pressure the pressure wanted (hPa)
    * @param values the profile values
    * @param pressures the pressure of each value
    * @return the interpolated value, or -32768 if the pressure is outside the profile
    */
   public static float interpolateTemperature(float pressure, float[] values, float[] pressures)
   {
      // A non-positive target would make the log ratio below undefined.
      if (pressure == missing_float || pressure <= 0.0f || values == null || pressures == null)
         return missing_float;

      int above = -1;    // level with the largest pressure <= pressure
      int below = -1;    // level with the smallest pressure >= pressure
      int n = Math.min(values.length, pressures.length);
      for (int i = 0; i < n; i++)
      {
         if (values[i] == missing_float || pressures[i] == missing_float || pressures[i] <= 0.0f)
            continue;
         // An exact level match is returned as it is, with no interpolation; if several levels
         // share that pressure, the first one wins.
         if (pressures[i] == pressure)
            return values[i];
         // Both comparisons are strict, since an equal pressure has already returned, so each
         // neighbour lies strictly on its side of the target.
         if (pressures[i] < pressure && (above < 0 || pressures[i] > pressures[above]))
            above = i;
         if (pressures[i] > pressure && (below < 0 || pressures[i] < pressures[below]))
            below = i;
      }
      // A target outside the profile's pressure range has no level on one side, and no
      // extrapolation is done.
      if (above < 0 || below < 0)
         return missing_float;

      // The fraction is 0 at the upper level and 1 at the lower one. Example: 850 hPa between 700
      // hPa (280) and 1000 hPa (290) gives ln(850/700)/ln(1000/700) ≈ 0.544 and a value of about
      // 285.4.
      double fraction = Math.log(pressure / pressures[above]) /
                        Math.log(pressures[below] / pressures[above]);
      return (float)(values[above] + fraction * (values[below] - values[above]));
   }

   /**
    * Returns a date as text, for example "Mar 5, 2004".
    *
    * @param year the year
    * @param month the month, 1 to 12
    * @param day the day of the month
    */
   public static String dateToString(int year, int month, int day)
   {
      // Day and year are printed as given, with no padding, so day 5 stays 5.
      return getMonthString(month) + " " + day + ", " + year;
   }

   /**
    * Returns the short name of a month.
    *
    * @param month the month, 1 to 12
    */
   public static String getMonthString(int month)
   {
      // An out-of-range month comes back as its number, so 13 gives "13" rather than an index
      // error.
      if (month < 1 || month > 12)
         return "" + month;
      return month_names[month - 1];
   }

   /**
    * Draws text into a transparent image turned by the given angle, in the font and colour of
    * the graphics context. -90 gives text that reads upwards, 90 text that reads downwards.
    *
    * @param g the graphics context the image will be drawn on
    * @param angle the angle in degrees, clockwise
    * @param text the text
    * @return the image holding the turned text
    */
   public static Image rotateText(Graphics2D g, double angle, String text)
   {
      FontMetrics fm = g.getFontMetrics();
      // The floors of one keep the image at least one pixel each way even for empty text, since
      // BufferedImage rejects zero sizes.
      int text_width = Math.max(1, fm.stringWidth(text));
      int text_height = Math.max(1, fm.getHeight());

      double radians = Math.toRadians(angle);
      double sin = Math.abs(Math.sin(radians));
      double cos = Math.abs(Math.cos(radians));
      // This is the bounding box of the text rectangle turned by the angle: at 0 degrees it is
      // just text_width by text_height, and near ±90 the two swap.
      int width = (int)Math.ceil(text_width * cos + text_height * sin);
      int height = (int)Math.ceil(text_width * sin + text_height * cos);

      BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height),
                                              BufferedImage.TYPE_INT_ARGB);
      Graphics2D ig = image.createGraphics();
      // The caller's text antialiasing is kept, with the default hint used when the context has
      // none set.
      ig.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                          g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING) == null ?
                          RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT :
                          g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
      ig.setFont(g.getFont());
      ig.setColor(g.getColor());
      // Drawing is centred on the image centre and turned about it, so the rotated text stays
      // inside the box whichever way it turns.
      ig.translate(width / 2.0, height / 2.0);
      ig.rotate(radians);
      // The offsets centre the unrotated text box on the origin; adding the ascent moves from the
      // top of the box down to the baseline that drawString expects.
      ig.drawString(text, -text_width / 2.0f, -text_height / 2.0f + fm.getAscent());
      // Only the image's own graphics context is released here; the caller still draws the
      // returned image onto g.
      ig.dispose();
      return image;
   }

   /**
    * Sets the preferred width of each table column to the widest of its header and cells, plus
    * a margin.
    *
    * @param table the table
    * @param margin extra pixels added to each column
    */
   public static void adjustTableColumnPreferredWidths(JTable table, int margin)
   {
      // When a column has no header renderer of its own, the table must have a header to supply
      // the default one.
      for (int col = 0; col < table.getColumnCount(); col++)
      {
         TableColumn column = table.getColumnModel().getColumn(col);
         int width = 0;

         TableCellRenderer header_renderer = column.getHeaderRenderer();
         if (header_renderer == null)
            header_renderer = table.getTableHeader().getDefaultRenderer();
         // Row -1 tells the renderer this is the header, measured as neither selected nor focused.
         Component header = header_renderer.getTableCellRendererComponent(
            table, column.getHeaderValue(), false, false, -1, col);
         width = Math.max(width, header.getPreferredSize().width);

         for (int row = 0; row < table.getRowCount(); row++)
         {
            TableCellRenderer renderer = table.getCellRenderer(row, col);
            // prepareRenderer loads the component with this cell's value and state, so its
            // preferred size reflects the real content; every row is visited, so the cost grows
            // with rows times columns.
            Component cell = table.prepareRenderer(renderer, row, col);
            width = Math.max(width, cell.getPreferredSize().width);
         }
         // The margin is added once per column, after the widest of the header and the cells has
         // been found.
         column.setPreferredWidth(width + margin);
      }
   }
}
