/**
 *  Constants shared by the vertical statistics classes.  The line style of
 *  a statistic is the style number used by VstatGraph: 1 is a solid line
 *  and 2 to 8 pick the dash patterns of its dash vector.
 */
public class VstatGlobals
{
   /**
    * Line style of each statistic, in the order of the statistic list:
    * Mean, Bias, Std Dev, RMS, R-Squared, -Diff, +Diff, Avg Time, Avg Dist.
    * The two difference extremes share a style.
    */
   private final int[] profile_styles = { 1, 2, 3, 4, 5, 6, 6, 7, 8 };



   /**
    *  Constructor.
    */
   public VstatGlobals()
   {
   }



   /**
    *  Return the line style used to draw a statistic.
    *
    *  @param statistic_index	Index of the statistic in the statistic list.
    *  @return			Line style from 1 (solid) to 8; an index
    *				outside the list gives a solid line.
    */
   public int getProfileStyle(int statistic_index)
   {
      // Solid is the fallback, so an index outside the table still yields a drawable style rather
      // than an exception.
      int style = 1;

      // For example index 6 (+Diff) gives style 6, the same as index 5 (-Diff), while index 9 or
      // -1 falls through to 1.
      if (statistic_index >= 0 && statistic_index < profile_styles.length) {
         style = profile_styles[statistic_index];
      }

      return style;
   }

}
