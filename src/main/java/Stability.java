/**
 * Computes the stability indices of one sounding from its temperature and moisture profiles.
 * The records list the 33 indices in their ancillary data tables through
 * getStabilityParameter(0..32).
 * <p>
 * Temperatures are in K, mixing ratios in g/kg and pressures in hPa (mb); -32768 marks a missing
 * value. The levels may come in any order. The lowest level of the temperature profile is taken
 * as the ground: heights are above it and the surface parcel starts there. Parcels rise dry
 * adiabatically to their lifting condensation level and pseudo-adiabatically above it; CAPE and
 * CIN use virtual temperatures.
 */
public class Stability
{
   /** The number of stability parameters. */
   private static final int NUM_PARAMETERS = 33;

   /**
    * Compared with == everywhere. Each derived value checks its inputs against it before use, and
    * set turns it into an empty table value.
    */
   private static final float MISSING = -32768.0f;

   /** Gas constant of dry air, J/(kg K). */
   private static final double RD = 287.04;

   /** Specific heat of dry air at constant pressure, J/(kg K). */
   private static final double CP = 1005.7;

   /** RD / CP. */
   private static final double KAPPA = RD / CP;

   /** Latent heat of vaporization, J/kg. */
   private static final double LV = 2.501e6;

   /** Ratio of the gas constants of dry air and water vapor. */
   private static final double EPS = 0.622;

   /** Gravity, m/s^2. */
   private static final double G = 9.80665;

   /** Freezing point, K. */
   private static final double FREEZING = 273.15;

   /** Parcels are followed up to this pressure at most. */
   private static final double TOP_PRESSURE = 50.0;

   /** Temperature profile, largest pressure first. */
   private float[] temp_pressures;
   /**
    * Parallel to temp_pressures and of the same length once sortProfile has run.
    */
   private float[] temperatures;

   /** Heights (m) of the temperature levels above the lowest one. */
   private float[] heights;

   /** Moisture profile, largest pressure first. */
   private float[] moisture_pressures;
   /**
    * Parallel to moisture_pressures and of the same length.
    */
   private float[] mixing_ratios;

   /** name, abbreviation, value and units of each parameter */
   private String[][] parameters;

   /**
    * Computes the stability parameters of a sounding.
    *
    * @param temp_pressures the pressures of the temperatures (hPa)
    * @param temperatures the temperatures (K)
    * @param moisture_pressures the pressures of the mixing ratios (hPa)
    * @param mixing_ratios the water vapor mixing ratios (g/kg)
    */
   public Stability(float[] temp_pressures, float[] temperatures,
                    float[] moisture_pressures, float[] mixing_ratios)
   {
      // sortProfile also drops missing, non-positive and repeated pressures, so every later lookup
      // sees a strictly falling pressure order.
      float[][] t = sortProfile(temp_pressures, temperatures);
      this.temp_pressures = t[0];
      this.temperatures = t[1];
      float[][] m = sortProfile(moisture_pressures, mixing_ratios);
      this.moisture_pressures = m[0];
      this.mixing_ratios = m[1];
      // Order matters: computeHeights reads the moisture profile through
      // environmentVirtualTemperature, and computeParameters needs the heights.
      computeHeights();
      computeParameters();
   }

   /**
    * Returns one stability parameter.
    *
    * @param index 0 to 32
    * @return {name, abbreviation, value, units}; the value is "" when it cannot be computed
    */
   public String[] getStabilityParameter(int index)
   {
      // Cloning the row keeps callers from changing the stored table. An index outside 0..32
      // throws ArrayIndexOutOfBoundsException.
      return (String[])parameters[index].clone();
   }

   // ------------------------------------------------------------------------------------------
   // Profiles

   /**
    * Keeps the levels with a positive pressure and a positive value, ordered from the largest
    * pressure to the smallest, one value per pressure.
    */
   private static float[][] sortProfile(float[] pressures, float[] values)
   {
      // A null array gives an empty profile. When the lengths differ, only the shorter length is
      // read.
      int n = 0;
      if (pressures != null && values != null)
         n = Math.min(pressures.length, values.length);
      float[] p = new float[n];
      float[] v = new float[n];
      int count = 0;
      for (int i = 0; i < n; i++)
      {
         // A value of zero is dropped too, so a level with a 0 g/kg mixing ratio never enters the
         // moisture profile.
         if (pressures[i] == MISSING || values[i] == MISSING ||
             pressures[i] <= 0.0f || values[i] <= 0.0f)
            continue;
         // When a pressure repeats, the first occurrence wins.
         boolean repeated = false;
         for (int k = 0; k < count; k++)
            if (p[k] == pressures[i])
               repeated = true;
         if (repeated)
            continue;
         // Insertion sort, largest pressure first: smaller pressures shift right. Inserting 850
         // into {1000, 700} moves 700 to slot 2, stops at 1000 and gives {1000, 850, 700}.
         int j = count - 1;
         while (j >= 0 && p[j] < pressures[i])
         {
            p[j + 1] = p[j];
            v[j + 1] = v[j];
            j--;
         }
         p[j + 1] = pressures[i];
         v[j + 1] = values[i];
         count++;
      }
      float[][] result = new float[2][count];
      System.arraycopy(p, 0, result[0], 0, count);
      System.arraycopy(v, 0, result[1], 0, count);
      return result;
   }

   /** Temperature (K) at a pressure, or MISSING outside the profile. */
   private double temperatureAt(double p)
   {
      // The same interpolation helper serves every profile, taking values and pressures as
      // parallel arrays in the order sortProfile leaves them.
      return EdgeUtils.interpolateTemperature((float)p, temperatures, temp_pressures);
   }

   /** Mixing ratio (g/kg) at a pressure, or MISSING outside the profile. */
   private double mixingRatioAt(double p)
   {
      return EdgeUtils.interpolateTemperature((float)p, mixing_ratios, moisture_pressures);
   }

   /** Dewpoint (K) at a pressure, or MISSING. */
   private double dewpointAt(double p)
   {
      double w = mixingRatioAt(p);
      if (w == MISSING)
         return MISSING;
      return EdgeUtils.convertToDewPoint((float)w, (float)p);
   }

   /** Virtual temperature of the environment at a pressure (dry if the moisture is missing). */
   private double environmentVirtualTemperature(double p, double t)
   {
      // Without moisture the layer is treated as dry, so heights can still be computed.
      double w = mixingRatioAt(p);
      if (w == MISSING)
         return t;
      return virtualTemperature(t, w);
   }

   /**
    * Heights of the temperature levels above the lowest one, from the hypsometric equation.
    */
   private void computeHeights()
   {
      int n = temp_pressures.length;
      // heights[0] stays 0, which makes the lowest temperature level the ground.
      heights = new float[n];
      for (int i = 1; i < n; i++)
      {
         double tv1 = environmentVirtualTemperature(temp_pressures[i - 1], temperatures[i - 1]);
         double tv2 = environmentVirtualTemperature(temp_pressures[i], temperatures[i]);
         // dz = RD/G * mean Tv * ln(p1/p2). For a mean Tv of 280 K from 1000 to 900 hPa: 29.27 *
         // 280 * 0.1054 ≈ 864 m.
         heights[i] = heights[i - 1] + (float)(RD / G * 0.5 * (tv1 + tv2) *
                      Math.log(temp_pressures[i - 1] / temp_pressures[i]));
      }
   }

   /** Height (m) above the lowest level at a pressure, or MISSING outside the profile. */
   private double heightAt(double p)
   {
      return EdgeUtils.interpolateTemperature((float)p, heights, temp_pressures);
   }

   /** Pressure at a height (m) above the lowest level, or MISSING outside the profile. */
   private double pressureAtHeight(double z)
   {
      // Heights rise with the index because the pressures fall, so the first bracketing pair is
      // the answer. A negative z, a z above the top, or fewer than two levels gives MISSING.
      for (int i = 1; i < heights.length; i++)
      {
         if (heights[i - 1] <= z && z <= heights[i])
         {
            double f = (z - heights[i - 1]) / (heights[i] - heights[i - 1]);
            // Pressure is interpolated linearly in ln p, the same shape the hypsometric heights
            // assume.
            return Math.exp(Math.log(temp_pressures[i - 1]) +
                            f * (Math.log(temp_pressures[i]) - Math.log(temp_pressures[i - 1])));
         }
      }
      return MISSING;
   }

   // ------------------------------------------------------------------------------------------
   // Thermodynamics

   /** Saturation vapor pressure (hPa) over water at a temperature (K). */
   private static double saturationVaporPressure(double t)
   {
      // The denominator t - 29.65 is the Celsius temperature plus 243.5. At 273.15 K this gives
      // exactly 6.112 hPa.
      return 6.112 * Math.exp(17.67 * (t - FREEZING) / (t - 29.65));
   }

   /** Saturation mixing ratio (g/kg) at a pressure (hPa) and temperature (K). */
   private static double saturationMixingRatio(double p, double t)
   {
      double es = saturationVaporPressure(t);
      // Once es reaches p, the formula's denominator would be zero or negative, so the ratio is
      // capped at 1000 g/kg.
      if (es >= p)
         return 1000.0;
      return 1000.0 * EPS * es / (p - es);
   }

   /** Virtual temperature (K) from the temperature (K) and mixing ratio (g/kg). */
   private static double virtualTemperature(double t, double w)
   {
      double r = w / 1000.0;
      // Example: T = 300 K and w = 10 g/kg give 300 * 1.01608 / 1.01 ≈ 301.8 K.
      return t * (1.0 + r / EPS) / (1.0 + r);
   }

   /** Potential temperature (K). */
   private static double potentialTemperature(double p, double t)
   {
      // Example: 280 K at 850 hPa gives 280 * (1000/850)^0.2854 ≈ 293.3 K.
      return t * Math.pow(1000.0 / p, KAPPA);
   }

   /**
    * Lifting condensation level of a parcel.
    *
    * @return {pressure (hPa), temperature (K)}
    */
   private static double[] lcl(double p, double t, double td)
   {
      // A saturated or supersaturated parcel is already condensing, so its LCL is its starting
      // point.
      if (td >= t)
         return new double[] { p, t };
      double t_lcl = 1.0 / (1.0 / (td - 56.0) + Math.log(t / td) / 800.0) + 56.0;
      // The LCL pressure follows from the dry adiabat (Poisson's relation) between the start and
      // the LCL temperature.
      double p_lcl = p * Math.pow(t_lcl / t, 1.0 / KAPPA);
      return new double[] { p_lcl, t_lcl };
   }

   /** Equivalent potential temperature (K) of a parcel, from its mixing ratio in g/kg. */
   private static double equivalentPotentialTemperature(double p, double t, double w)
   {
      double td = EdgeUtils.convertToDewPoint((float)w, (float)p);
      if (td == MISSING)
         return MISSING;
      double t_lcl = lcl(p, t, td)[1];
      // w is in g/kg here. The exponent shrinks slightly with moisture, and the exponential adds
      // the latent heat released above the LCL.
      return t * Math.pow(1000.0 / p, 0.2854 * (1.0 - 0.00028 * w)) *
             Math.exp((3.376 / t_lcl - 0.00254) * w * (1.0 + 0.00081 * w));
   }

   /** dT/dp (K/hPa) along a pseudo-adiabat. */
   private static double moistLapse(double t, double p)
   {
      double rs = saturationMixingRatio(p, t) / 1000.0;
      return (RD * t + LV * rs) / (p * (CP + LV * LV * rs * EPS / (RD * t * t)));
   }

   /**
    * Follows a pseudo-adiabat from one pressure to another.
    *
    * @return the temperature (K) at p2
    */
   private static double moistAdiabat(double t, double p1, double p2)
   {
      // Fourth-order Runge-Kutta steps of at most 2 hPa, signed so the path can go up or down. 900
      // to 500 hPa takes 200 steps of -2, and 900 to 895 takes 3 steps of -1.667.
      int steps = (int)Math.ceil(Math.abs(p2 - p1) / 2.0);
      if (steps == 0)
         return t;
      double h = (p2 - p1) / steps;
      double p = p1;
      for (int i = 0; i < steps; i++)
      {
         double k1 = moistLapse(t, p);
         double k2 = moistLapse(t + 0.5 * h * k1, p + 0.5 * h);
         double k3 = moistLapse(t + 0.5 * h * k2, p + 0.5 * h);
         double k4 = moistLapse(t + h * k3, p + h);
         t += h * (k1 + 2.0 * k2 + 2.0 * k3 + k4) / 6.0;
         p += h;
      }
      return t;
   }

   /**
    * Temperature (K) of a parcel lifted from (p0, t0), with its condensation level at
    * (p_lcl, t_lcl), when it reaches pressure p.
    */
   private static double parcelTemperature(double p0, double t0, double p_lcl, double t_lcl,
                                           double p)
   {
      // At or below the LCL the parcel follows the dry adiabat from its start; above it, every
      // call integrates again from the LCL.
      if (p >= p_lcl)
         return t0 * Math.pow(p / p0, KAPPA);
      return moistAdiabat(t_lcl, p_lcl, p);
   }

   /** Wet-bulb temperature (K), or MISSING. */
   private static double wetBulbTemperature(double p, double t, double w)
   {
      double td = EdgeUtils.convertToDewPoint((float)w, (float)p);
      if (td == MISSING)
         return MISSING;
      if (td >= t)
         return t;
      double[] l = lcl(p, t, td);
      // The wet-bulb temperature comes from lifting to the LCL and then descending along the moist
      // adiabat back to p.
      return moistAdiabat(l[1], l[0], p);
   }

   // ------------------------------------------------------------------------------------------
   // Parcels

   /**
    * Lifts a parcel and measures its buoyancy against the environment.
    *
    * @param p0 start pressure (hPa)
    * @param t0 start temperature (K)
    * @param w0 mixing ratio (g/kg)
    * @return {CAPE (J/kg), CIN (J/kg), LFC pressure, EL pressure, LCL pressure, LCL temperature},
    *         MISSING where not available; null if the parcel cannot be lifted
    */
   private double[] liftParcel(double p0, double t0, double w0)
   {
      // A mixing ratio of zero or less has no dewpoint, so the parcel cannot be lifted.
      if (p0 == MISSING || t0 == MISSING || w0 == MISSING || w0 <= 0.0)
         return null;
      double td0 = EdgeUtils.convertToDewPoint((float)w0, (float)p0);
      if (td0 == MISSING)
         return null;
      double[] l = lcl(p0, t0, td0);
      double p_lcl = l[0];
      double t_lcl = l[1];

      // Parcels stop at the top of the temperature profile or at 50 hPa, whichever pressure is
      // larger.
      double p_top = Math.max(temp_pressures[temp_pressures.length - 1], TOP_PRESSURE);
      double[] result = { 0.0, 0.0, MISSING, MISSING, p_lcl, t_lcl };
      // A start at or above the top gives zero CAPE and CIN, no LFC or EL, and only the LCL.
      if (p_top >= p0)
         return result;

      // pressures every 5 hPa from the start to the top, with the LCL added
      int max_points = (int)((p0 - p_top) / 5.0) + 3;
      double[] gp = new double[max_points];
      int n = 0;
      boolean lcl_added = false;
      for (double p = p0; p > p_top; p -= 5.0)
      {
         // The LCL goes in just before the first grid pressure above it, so gp stays in falling
         // order. Requiring p_lcl < p0 leaves it out when the parcel starts saturated.
         if (!lcl_added && p < p_lcl && p_lcl < p0)
         {
            gp[n++] = p_lcl;
            lcl_added = true;
         }
         gp[n++] = p;
      }
      // This catches an LCL that lies between the last 5 hPa point and p_top.
      if (!lcl_added && p_lcl > p_top && p_lcl < p0)
         gp[n++] = p_lcl;
      gp[n++] = p_top;

      // parcel minus environment virtual temperature at each point
      double[] d = new double[n];
      // The parcel state carries from point to point, so each moist segment continues from the
      // previous point instead of integrating all the way from the LCL again.
      double t_prev = t0;
      double p_prev = p0;
      for (int i = 0; i < n; i++)
      {
         double p = gp[i];
         double tp;
         double wp;
         // Below the LCL the parcel keeps its own mixing ratio; above it the parcel is saturated
         // at its own temperature.
         if (p >= p_lcl)
         {
            tp = t0 * Math.pow(p / p0, KAPPA);
            wp = w0;
         }
         else
         {
            if (p_prev >= p_lcl)
               tp = moistAdiabat(t_lcl, p_lcl, p);
            else
               tp = moistAdiabat(t_prev, p_prev, p);
            wp = saturationMixingRatio(p, tp);
         }
         t_prev = tp;
         p_prev = p;
         double te = temperatureAt(p);
         // The first point outside the temperature profile ends the series, and n shrinks to the
         // points that have buoyancy values.
         if (te == MISSING)
         {
            n = i;
            break;
         }
         d[i] = virtualTemperature(tp, wp) - environmentVirtualTemperature(p, te);
      }
      // With fewer than two points there is no segment to integrate.
      if (n < 2)
         return result;

      // level of free convection: the first rise above zero at or above the LCL
      int lfc_index = -1;
      double p_lfc = MISSING;
      for (int i = 0; i < n; i++)
      {
         // Points below the LCL never count as the LFC, even when they are buoyant.
         if (gp[i] > p_lcl || d[i] <= 0.0)
            continue;
         lfc_index = i;
         // Only a parcel that starts saturated can reach this branch at index 0, because otherwise
         // gp[0] = p0 lies below the LCL.
         if (i == 0)
            p_lfc = gp[0];
         else if (d[i - 1] > 0.0)
            p_lfc = gp[i];
         else
            p_lfc = Math.min(crossing(gp[i - 1], d[i - 1], gp[i], d[i]), p_lcl);
         break;
      }
      if (lfc_index < 0)
         return result;

      // equilibrium level: the last fall to zero or below above the LFC
      double p_el = MISSING;
      // The search goes down from the top so that it finds the last crossing. A parcel that stays
      // buoyant to the top leaves p_el MISSING, and the CAPE then integrates up to gp[n - 1].
      for (int i = n - 1; i > lfc_index; i--)
      {
         if (d[i] <= 0.0 && d[i - 1] > 0.0)
         {
            p_el = crossing(gp[i - 1], d[i - 1], gp[i], d[i]);
            break;
         }
      }

      // CIN is the negative area from the start to the LFC, so it is zero or below; CAPE is only
      // the positive area from the LFC to the EL.
      double cin = area(gp, d, n, p0, p_lfc)[1];
      double cape = area(gp, d, n, p_lfc, p_el == MISSING ? gp[n - 1] : p_el)[0];
      result[0] = cape;
      result[1] = cin;
      result[2] = p_lfc;
      result[3] = p_el;
      return result;
   }

   /**
    * Positive and negative buoyant energy (J/kg) between two pressures.
    *
    * @param gp the pressures of the buoyancy values, largest first
    * @param d parcel minus environment virtual temperature at gp
    * @param n the number of values
    * @param p_bottom the larger pressure
    * @param p_top the smaller pressure
    * @return {positive area, negative area (zero or less)}
    */
   private static double[] area(double[] gp, double[] d, int n, double p_bottom, double p_top)
   {
      double positive = 0.0;
      double negative = 0.0;
      for (int i = 1; i < n; i++)
      {
         // Each segment is clipped to the requested layer, and segments that lie wholly outside it
         // are skipped.
         double p1 = Math.min(gp[i - 1], p_bottom);
         double p2 = Math.max(gp[i], p_top);
         if (p1 <= p2)
            continue;
         // The clipped ends are evaluated on the segment's own line, so partial segments keep
         // their log-pressure shape.
         double[] part = segmentArea(p1, valueAt(gp[i - 1], d[i - 1], gp[i], d[i], p1),
                                     p2, valueAt(gp[i - 1], d[i - 1], gp[i], d[i], p2));
         positive += part[0];
         negative += part[1];
      }
      return new double[] { positive, negative };
   }

   /**
    * Value at pressure p on the line through (p1, d1) and (p2, d2), linear in log pressure.
    */
   private static double valueAt(double p1, double d1, double p2, double d2, double p)
   {
      if (p1 == p2)
         return d1;
      // Example: (1000, 2) and (900, -1) at 950 hPa give f = 0.0513 / 0.1054 = 0.487 and a value
      // of about 0.54.
      double f = Math.log(p1 / p) / Math.log(p1 / p2);
      return d1 + f * (d2 - d1);
   }

   /**
    * Pressure where d falls to zero between two points, linear in log pressure.
    */
   private static double crossing(double p1, double d1, double p2, double d2)
   {
      // Equal values would divide by zero, so p2 is returned instead.
      if (d1 == d2)
         return p2;
      double f = d1 / (d1 - d2);
      // Example: d1 = 2 at 1000 hPa and d2 = -1 at 900 hPa give f = 2/3 and 1000 * 0.9^(2/3) ≈
      // 932.2 hPa.
      return Math.exp(Math.log(p1) + f * (Math.log(p2) - Math.log(p1)));
   }

   /**
    * Positive and negative buoyant energy (J/kg) between two points, with d linear in log
    * pressure.
    *
    * @return {positive area, negative area (zero or less)}
    */
   private static double[] segmentArea(double p1, double d1, double p2, double d2)
   {
      // The energy is RD times the integral of d over ln p. When the sign changes, the segment
      // splits at the zero into two triangles.
      double dx = Math.log(p1 / p2);
      double positive = 0.0;
      double negative = 0.0;
      if (d1 >= 0.0 && d2 >= 0.0)
         positive = 0.5 * (d1 + d2) * dx;
      else if (d1 <= 0.0 && d2 <= 0.0)
         negative = 0.5 * (d1 + d2) * dx;
      else
      {
         double f = d1 / (d1 - d2);
         if (d1 > 0.0)
         {
            positive = 0.5 * d1 * f * dx;
            negative = 0.5 * d2 * (1.0 - f) * dx;
         }
         else
         {
            negative = 0.5 * d1 * f * dx;
            positive = 0.5 * d2 * (1.0 - f) * dx;
         }
      }
      // Example: d1 = 2, d2 = -1 and dx = 0.1054 give f = 2/3 and areas of 0.0703 and -0.0176,
      // that is about 20.2 and -5.0 J/kg after multiplying by RD.
      return new double[] { RD * positive, RD * negative };
   }

   /**
    * The surface parcel starts at the largest pressure that has both a temperature and a
    * mixing ratio.
    *
    * @return the start pressure, or MISSING
    */
   private double surfaceParcelPressure()
   {
      if (temp_pressures.length == 0 || moisture_pressures.length == 0)
         return MISSING;
      // Both profiles are sorted largest first, so the smaller of the two first pressures is the
      // deepest level both can cover. Temperatures from 1000 hPa with moisture from 990 hPa start
      // the parcel at 990.
      double p = Math.min(temp_pressures[0], moisture_pressures[0]);
      if (temperatureAt(p) == MISSING || mixingRatioAt(p) == MISSING)
         return MISSING;
      return p;
   }

   /**
    * Temperature (K) that a parcel lifted from (p0, t0, w0) has at pressure p, or MISSING.
    */
   private double liftedTemperature(double p0, double t0, double w0, double p)
   {
      // A pressure below the start (p > p0) is refused, because parcels are only lifted.
      if (p0 == MISSING || t0 == MISSING || w0 == MISSING || p > p0)
         return MISSING;
      double td0 = EdgeUtils.convertToDewPoint((float)w0, (float)p0);
      if (td0 == MISSING)
         return MISSING;
      double[] l = lcl(p0, t0, td0);
      return parcelTemperature(p0, t0, l[0], l[1], p);
   }

   /**
    * Mean potential temperature and mixing ratio of the lowest 100 hPa above a pressure.
    *
    * @return {mean potential temperature, mean mixing ratio}, or null
    */
   private double[] mixedLayer(double p0)
   {
      double theta = 0.0;
      double w = 0.0;
      int count = 0;
      // Samples every 1 hPa, 101 pressures in all. A profile that reaches only 40 hPa above the
      // start gives 41 samples and so no mixed layer.
      for (double p = p0; p >= p0 - 100.0; p -= 1.0)
      {
         double t = temperatureAt(p);
         double m = mixingRatioAt(p);
         if (t == MISSING || m == MISSING)
            continue;
         theta += potentialTemperature(p, t);
         w += m;
         count++;
      }
      if (count < 50)
         return null;
      return new double[] { theta / count, w / count };
   }

   // ------------------------------------------------------------------------------------------
   // The parameters

   /**
    * Computes every parameter and stores its table row.
    */
   private void computeParameters()
   {
      // Each index from 0 to 32 is filled exactly once by set below.
      parameters = new String[NUM_PARAMETERS][];

      double t850 = temperatureAt(850.0);
      double t700 = temperatureAt(700.0);
      double t500 = temperatureAt(500.0);
      double td850 = dewpointAt(850.0);
      double td700 = dewpointAt(700.0);

      // surface parcel
      double ps = surfaceParcelPressure();
      double ts = MISSING;
      double ws = MISSING;
      if (ps != MISSING)
      {
         ts = temperatureAt(ps);
         ws = mixingRatioAt(ps);
      }
      // surface is null when the parcel cannot be lifted, and every later use checks for that.
      double[] surface = liftParcel(ps, ts, ws);

      // 0: lifted index
      double li = MISSING;
      double tp500 = liftedTemperature(ps, ts, ws, 500.0);
      if (t500 != MISSING && tp500 != MISSING)
         li = t500 - tp500;
      set(0, "Lifted Index", "LI", li, 1, "deg C");

      // 1: Showalter index
      double si = MISSING;
      if (t850 != MISSING && td850 != MISSING && t500 != MISSING)
      {
         double w850 = mixingRatioAt(850.0);
         // A missing 850 hPa mixing ratio makes liftedTemperature return MISSING, so the index
         // stays blank.
         double tp = liftedTemperature(850.0, t850, w850, 500.0);
         if (tp != MISSING)
            si = t500 - tp;
      }
      set(1, "Showalter Index", "SI", si, 1, "deg C");

      // 2: K index
      double ki = MISSING;
      if (t850 != MISSING && t700 != MISSING && t500 != MISSING &&
          td850 != MISSING && td700 != MISSING)
         ki = (t850 - t500) + (td850 - FREEZING) - (t700 - td700);
      set(2, "K Index", "KI", ki, 1, "deg C");

      // 3: total totals
      double tt = MISSING;
      if (t850 != MISSING && td850 != MISSING && t500 != MISSING)
         tt = (t850 - FREEZING) + (td850 - FREEZING) - 2.0 * (t500 - FREEZING);
      set(3, "Total Totals Index", "TT", tt, 1, "deg C");

      // 4: vertical totals
      double vt = MISSING;
      if (t850 != MISSING && t500 != MISSING)
         vt = t850 - t500;
      set(4, "Vertical Totals Index", "VT", vt, 1, "deg C");

      // 5: cross totals
      double ct = MISSING;
      if (td850 != MISSING && t500 != MISSING)
         ct = td850 - t500;
      set(5, "Cross Totals Index", "CT", ct, 1, "deg C");

      // 6, 7: surface based CAPE and CIN
      set(6, "Surface Based CAPE", "SBCAPE", surface == null ? MISSING : surface[0], 0, "J/kg");
      set(7, "Surface Based CIN", "SBCIN", surface == null ? MISSING : surface[1], 0, "J/kg");

      // 8, 9: mixed layer CAPE and CIN
      double[] mixed = null;
      if (ps != MISSING)
      {
         double[] layer = mixedLayer(ps);
         if (layer != null)
            mixed = liftParcel(ps, layer[0] * Math.pow(ps / 1000.0, KAPPA), layer[1]);
      }
      set(8, "Mixed Layer CAPE", "MLCAPE", mixed == null ? MISSING : mixed[0], 0, "J/kg");
      set(9, "Mixed Layer CIN", "MLCIN", mixed == null ? MISSING : mixed[1], 0, "J/kg");

      // 10, 11: most unstable parcel in the lowest 300 hPa
      double mu_cape = MISSING;
      double mu_pressure = MISSING;
      if (ps != MISSING)
      {
         double best_theta_e = MISSING;
         // 31 candidates at 10 hPa steps. The strict > keeps the lowest level when two tie, and
         // any real theta-e beats the MISSING starting value.
         for (double p = ps; p >= ps - 300.0; p -= 10.0)
         {
            double t = temperatureAt(p);
            double w = mixingRatioAt(p);
            if (t == MISSING || w == MISSING)
               continue;
            double theta_e = equivalentPotentialTemperature(p, t, w);
            if (theta_e != MISSING && theta_e > best_theta_e)
            {
               best_theta_e = theta_e;
               mu_pressure = p;
            }
         }
         if (mu_pressure != MISSING)
         {
            // The parcel pressure is reported even when the lift fails and the CAPE stays blank.
            double[] mu = liftParcel(mu_pressure, temperatureAt(mu_pressure),
                                     mixingRatioAt(mu_pressure));
            if (mu != null)
               mu_cape = mu[0];
         }
      }
      set(10, "Most Unstable CAPE", "MUCAPE", mu_cape, 0, "J/kg");
      set(11, "Most Unstable Parcel Pressure", "MUPP", mu_pressure, 1, "mb");

      // 12 - 16: levels of the surface parcel
      double p_lcl = surface == null ? MISSING : surface[4];
      double t_lcl = surface == null ? MISSING : surface[5];
      double z_lcl = MISSING;
      if (p_lcl != MISSING)
      {
         // hypsometric height of the LCL, from the mean virtual temperature of the parcel
         double tv = 0.5 * (virtualTemperature(ts, ws) + virtualTemperature(t_lcl, ws));
         // Adding the height of ps makes the result relative to the lowest temperature level, even
         // when the moisture profile starts higher.
         z_lcl = RD * tv / G * Math.log(ps / p_lcl) + heightAt(ps);
      }
      set(12, "LCL Pressure", "PLCL", p_lcl, 1, "mb");
      set(13, "LCL Temperature", "TLCL", t_lcl, 2, "deg K");
      set(14, "LCL Height", "ZLCL", z_lcl, 0, "m");
      set(15, "Level of Free Convection", "PLFC", surface == null ? MISSING : surface[2], 1, "mb");
      set(16, "Equilibrium Level", "PEL", surface == null ? MISSING : surface[3], 1, "mb");

      // 17, 18: convective condensation level and convective temperature
      double p_ccl = MISSING;
      double t_conv = MISSING;
      if (ps != MISSING)
      {
         double prev_p = MISSING;
         double prev_diff = MISSING;
         // Goes up the temperature levels from ps to the first one whose saturation mixing ratio
         // drops to ws, interpolating from the level before. If the first level already qualifies,
         // the CCL is that level.
         for (int i = 0; i < temp_pressures.length; i++)
         {
            double p = temp_pressures[i];
            if (p > ps)
               continue;
            // the environment reaches saturation for the surface mixing ratio
            double diff = saturationMixingRatio(p, temperatures[i]) - ws;
            if (diff <= 0.0)
            {
               p_ccl = (prev_p == MISSING) ? p : crossing(prev_p, prev_diff, p, diff);
               break;
            }
            prev_p = p;
            prev_diff = diff;
         }
         if (p_ccl != MISSING)
         {
            double t_ccl = temperatureAt(p_ccl);
            if (t_ccl != MISSING)
               t_conv = t_ccl * Math.pow(ps / p_ccl, KAPPA);
         }
      }
      set(17, "Convective Condensation Level", "PCCL", p_ccl, 1, "mb");
      set(18, "Convective Temperature", "TCONV", t_conv, 2, "deg K");

      // 19: precipitable water
      double pw = EdgeUtils.calculateTPW(mixing_ratios, moisture_pressures, MISSING, MISSING);
      set(19, "Precipitable Water", "PW", pw, 2, "mm");

      // 20: mean mixing ratio of the lowest 100 hPa of the moisture profile
      double mmr = MISSING;
      if (moisture_pressures.length > 0)
      {
         double sum = 0.0;
         int count = 0;
         // This layer starts at the bottom of the moisture profile, not at ps, and needs the same
         // 50 valid samples as the mixed layer.
         double bottom = moisture_pressures[0];
         for (double p = bottom; p >= bottom - 100.0; p -= 1.0)
         {
            double w = mixingRatioAt(p);
            if (w == MISSING)
               continue;
            sum += w;
            count++;
         }
         if (count >= 50)
            mmr = sum / count;
      }
      set(20, "Mean Mixing Ratio (lowest 100 mb)", "MMR", mmr, 2, "g/kg");

      // 21 - 23: lapse rates
      double z850 = heightAt(850.0);
      double z700 = heightAt(700.0);
      double z500 = heightAt(500.0);
      double lr85 = MISSING;
      // z500 > z850 keeps the divisor positive. Example: 283 K and 253 K over 4000 m give 7.5
      // K/km.
      if (t850 != MISSING && t500 != MISSING && z850 != MISSING && z500 != MISSING && z500 > z850)
         lr85 = (t850 - t500) / ((z500 - z850) / 1000.0);
      set(21, "Lapse Rate 850-500 mb", "LR85", lr85, 2, "deg K/km");

      double lr75 = MISSING;
      if (t700 != MISSING && t500 != MISSING && z700 != MISSING && z500 != MISSING && z500 > z700)
         lr75 = (t700 - t500) / ((z500 - z700) / 1000.0);
      set(22, "Lapse Rate 700-500 mb", "LR75", lr75, 2, "deg K/km");

      double lr03 = MISSING;
      double p3km = pressureAtHeight(3000.0);
      if (p3km != MISSING)
      {
         double t3km = temperatureAt(p3km);
         if (t3km != MISSING)
            lr03 = (temperatures[0] - t3km) / 3.0;
      }
      set(23, "Lapse Rate 0-3 km", "LR03", lr03, 2, "deg K/km");

      // 24 - 26: thicknesses
      double z1000 = heightAt(1000.0);
      set(24, "Thickness 1000-500 mb", "TH1000-500", difference(z500, z1000), 0, "m");
      set(25, "Thickness 1000-850 mb", "TH1000-850", difference(z850, z1000), 0, "m");
      set(26, "Thickness 850-500 mb", "TH850-500", difference(z500, z850), 0, "m");

      // 27, 28: freezing level
      double p_freezing = firstCrossing(temperatures, FREEZING);
      set(27, "Freezing Level Pressure", "PFRZ", p_freezing, 1, "mb");
      set(28, "Freezing Level Height", "ZFRZ",
          p_freezing == MISSING ? MISSING : heightAt(p_freezing), 0, "m");

      // 29: wet-bulb zero height
      float[] wet_bulb = new float[temperatures.length];
      for (int i = 0; i < temperatures.length; i++)
      {
         double w = mixingRatioAt(temp_pressures[i]);
         // A level without moisture is stored as MISSING, so the wet-bulb search stops there.
         wet_bulb[i] = (w == MISSING) ? MISSING :
                       (float)wetBulbTemperature(temp_pressures[i], temperatures[i], w);
      }
      double p_wet_bulb = firstCrossing(wet_bulb, FREEZING);
      set(29, "Wet-Bulb Zero Height", "ZWBZ",
          p_wet_bulb == MISSING ? MISSING : heightAt(p_wet_bulb), 0, "m");

      // 30, 31: potential and equivalent potential temperature of the lowest level
      double theta = MISSING;
      if (temp_pressures.length > 0)
         theta = potentialTemperature(temp_pressures[0], temperatures[0]);
      set(30, "Potential Temperature", "THETA", theta, 2, "deg K");
      double theta_e = MISSING;
      if (ps != MISSING)
         theta_e = equivalentPotentialTemperature(ps, ts, ws);
      set(31, "Equivalent Potential Temperature", "THETAE", theta_e, 2, "deg K");

      // 32: tropopause
      set(32, "Tropopause Pressure", "PTROP", tropopausePressure(), 1, "mb");
   }

   /** a - b, or MISSING if either is missing. */
   private static double difference(double a, double b)
   {
      if (a == MISSING || b == MISSING)
         return MISSING;
      return a - b;
   }

   /**
    * Pressure where values on the temperature levels first fall to a threshold, going up from
    * the lowest level; the lowest level itself if it is already at or below the threshold.
    * Levels with a missing value end the search.
    */
   private double firstCrossing(float[] values, double threshold)
   {
      for (int i = 0; i < values.length; i++)
      {
         // A missing value ends the search rather than being skipped, so no crossing is reported
         // beyond a gap.
         if (values[i] == MISSING)
            return MISSING;
         if (values[i] <= threshold)
         {
            if (i == 0)
               return temp_pressures[0];
            // Subtracting the threshold turns the search into a zero crossing. 275 K then 271 K at
            // 900 and 800 hPa give f = 0.5 and about 848.5 hPa.
            return crossing(temp_pressures[i - 1], values[i - 1] - threshold,
                            temp_pressures[i], values[i] - threshold);
         }
      }
      return MISSING;
   }

   /**
    * The lapse rate tropopause: the lowest level above 500 hPa where the lapse rate falls to
    * 2 K/km or less and stays, on average, at 2 K/km or less up to every level within 2 km above.
    */
   private double tropopausePressure()
   {
      int n = temp_pressures.length;
      for (int i = 0; i < n - 1; i++)
      {
         // Levels at pressures above 500 hPa are skipped.
         if (temp_pressures[i] > 500.0f)
            continue;
         double dz = heights[i + 1] - heights[i];
         // The lapse rate to the next level must be 2 K/km or less; dz <= 0 is rejected to avoid
         // dividing by zero.
         if (dz <= 0.0 || (temperatures[i] - temperatures[i + 1]) / dz * 1000.0 > 2.0)
            continue;
         boolean stays = true;
         for (int j = i + 1; j < n && heights[j] - heights[i] <= 2000.0; j++)
         {
            // Each test uses the average lapse rate from level i to level j, not the rate between
            // neighbouring levels.
            if ((temperatures[i] - temperatures[j]) / (heights[j] - heights[i]) * 1000.0 > 2.0)
               stays = false;
         }
         if (stays)
            return temp_pressures[i];
      }
      return MISSING;
   }

   /**
    * Stores the table row of one parameter.
    *
    * @param digits the number of decimals of the value
    */
   private void set(int index, String name, String abbreviation, double value, int digits,
                    String units)
   {
      String text = "";
      // NaN and infinite results are blanked just like MISSING ones.
      if (value != MISSING && !Double.isNaN(value) && !Double.isInfinite(value))
         text = EdgeUtils.significantDigits((float)value, digits);
      parameters[index] = new String[] { name, abbreviation, text, units };
   }
}
