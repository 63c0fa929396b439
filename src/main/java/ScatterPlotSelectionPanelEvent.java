/*
 * Bundles one request for a new set of scatter plots, so that a listener can read the user's
 * choices through getters when generateScatterPlot is called. The constructor only stores its
 * arguments and checks nothing, so the baseline index, the pressure choice and the flag array
 * arrive exactly as the panel passed them. The source is kept both by EventObject and in parent,
 * and eventSource returns the copy in parent.
 */
import java.util.EventObject;

/**
 *  Event sent to the parent with the user's choices for a new set of scatter plots.
 */
public class ScatterPlotSelectionPanelEvent extends EventObject
{
   protected Object parent;			// Object that generated the event.
   protected String set_description;		// Description of this set of plots.
   protected int baseline_profile;		// Index of the baseline profile in the
						// file's profile list.
   protected int pressure_option;		// Pressure level choice, 0 to 4.
   protected boolean all_must_be_present;	// Use only levels where every profile
						// has a value.
   protected boolean[] selected_profiles;	// Flags of the profiles to plot,
						// indexed like the file's profile list.

   /**
    *  Constructor.  Call super and store passed in values.
    *
    *  @param parent			Panel that sent the event.
    *  @param set_description		Description for this set of plots.
    *  @param baseline_profile		Index of the baseline profile.
    *  @param pressure_option		Pressure level choice.
    *  @param all_must_be_present	True if a level is used only when every
    *					profile has a value there.
    *  @param selected_profiles		Flags of the profiles to plot.
    */
   public ScatterPlotSelectionPanelEvent(ScatterPlotSelectionPanel parent, String set_description,
                                         int baseline_profile, int pressure_option,
                                         boolean all_must_be_present, boolean[] selected_profiles)
   {
      // EventObject throws IllegalArgumentException for a null source, so the event cannot be
      // built without a panel.
      super(parent);

      this.parent = parent;
      // A null description is stored as it is; nothing here replaces it.
      this.set_description = set_description;
      this.baseline_profile = baseline_profile;
      this.pressure_option = pressure_option;
      this.all_must_be_present = all_must_be_present;
      // Stored by reference, not copied.
      this.selected_profiles = selected_profiles;
   }

   /**
    *  Return the object that generated this event.
    */
   public Object eventSource()
   {
      return parent;
   }

   /**
    *  Return the description for this set of plots.
    */
   public String getSetDescription()
   {
      return set_description;
   }

   /**
    *  Return the index of the baseline profile.
    */
   public int getBaselineProfile()
   {
      return baseline_profile;
   }

   /**
    *  Return the pressure level choice.
    */
   public int getPressureOption()
   {
      return pressure_option;
   }

   /**
    *  Return true if every profile must have a value at a level.
    */
   public boolean getAllMustBePresent()
   {
      return all_must_be_present;
   }

   /**
    *  Return the flags of the profiles to plot.
    */
   public boolean[] getSelectedProfiles()
   {
      // The caller gets the very array the panel passed in. Changing its flags changes them for
      // every holder of this event and for the panel, if the panel still uses the array.
      return selected_profiles;
   }
}
