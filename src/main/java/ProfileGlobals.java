/**
 * Settings of the Profiles tab that the temperature label reads. The fields are static, so every
 * instance shares them; PdispGraph sets the plot type of the graph it is about to draw.
 */
public class ProfileGlobals {

   /**
    * 1 to 5 are the pressure scales, 6 to 8 the SkewT/LogP plots, as in PdispWindowSettings.
    */
   private static int profile_plot_type = 8;

   /**
    * 0 kelvin, 1 degrees Celsius, 2 degrees Fahrenheit; the profile graph draws its temperatures
    * in degrees Celsius.
    */
   private static int temperature_unit = 1;

   /**
    * Instances hold no state of their own, so creating one does nothing.
    */
   public ProfileGlobals() {
   }

   public void setProfilePlotType(int profile_plot_type) {
      // The write goes to the static field, so every instance sees the new plot type.
      ProfileGlobals.profile_plot_type = profile_plot_type;
   }

   public int getProfilePlotType() {
      return profile_plot_type;
   }

   public int getTemperatureUnit() {
      // No code in this class changes the field, so this is always 1, degrees Celsius.
      return temperature_unit;
   }

}
