import java.util.EventObject;

/**
 *  Event sent to parent containing all the information the user chose
 *  about the vertical statistics to create.
 * 
 */
public class VstatSelectionPanelEvent extends EventObject
{
   /**
    * Holds the same object as the EventObject source, so eventSource and getSource return the same
    * value.
    */
   protected Object		parent;			// Object that generated
							// the event.
   protected String		set_description;	// Description of this
							// set of statistics.
   protected int		baseline_profile;	// Value indicating which
							// baseline profile mean
							// should use.
   protected int		pressure_option;	// Index indicating if
							// pressures should be saved
							// or an average pressure
							// should be saved.
   protected int[]		wvap_methods;		// Indexes indicating which
							// methods should be used
							// to compute Water Vapor.
   protected int		distribution;		// Value indicating the
							// distribution used for
							// vapor density.
   protected boolean[]		selected_profiles;	// Flags indicating which
							// profile groups were
							// selected in the
							// list.



   /**
    *  Constructor.  Call super and store passed in values.
    *
    *  @param parent			Object that sent the event.
    *  @param set_description		Description for this set of
    *					vertical statistics.
    *  @param baseline_profile		Value indicating the profile
    *					selected as the baseline when
    *					creating the vertical statistics.
    *  @param pressure_option		Index indicating if the user
    *					wants to save pressures or
    *					an average pressures.
    *  @param wvap_methods		Indexes indicating which
    *					methods should be used
    *					to compute Water Vapor.
    *  @param distribution		Value indicating the
    *					distribution used for vapor
    *					density.
    *  @param selected_profiles		Flags indicating which profiles
    *					were selected by the user.
    */
   public VstatSelectionPanelEvent(Object parent, String set_description,
			           int baseline_profile, int pressure_option,
                                   int[] wvap_methods, int distribution,
                                   boolean[] selected_profiles)
   {
      // EventObject throws IllegalArgumentException when parent is null.
      super(parent);

      // Save the passed in parameter in this object.
      this.parent = parent;
      this.set_description = set_description;
      // 0 and 1 pick the exclusive and inclusive selected-profile means. Values from 2 up are
      // offset by 2 into the full profile list by VstatGraphPanel.
      this.baseline_profile = baseline_profile;
      this.pressure_option = pressure_option;
      // Both arrays are stored by reference, not copied. Later changes by the sender show through
      // the getters.
      this.wvap_methods = wvap_methods;
      this.distribution = distribution;
      // Indexed like the profile name list of the open file; true marks a selected group.
      this.selected_profiles = selected_profiles;
   }



   /**
    *  Return the object that generated this event.
    *
    *  @return		Object that generated this event.
    */
   public Object eventSource()
   {
      return parent;
   }



   /**
    *  Return the description for this set of vertical statistics.
    *
    *  @return		Description of the set of vertical statistics.
    */
   public String getSetDescription()
   {
      return set_description;
   }



   /**
    *  Return the index of the baseline profile selected by the user.
    *
    *  @return		Index of the baseline profile selection.
    */
   public int getBaselineProfile()
   {
      return baseline_profile;
   }



   /**
    *  Return the pressure option selection.
    *
    *  @return		Index indicating if the user wants to save
    *			pressures or an average pressures.
    */
   public int getPressureOption()
   {
      return pressure_option;
   }




   /**
    *  Return the water vapor methods selected.
    *
    *  @return		Array of indexes indicating the methods for
    *			computing water vapor.
    */
   public int[] getWaterVaporMethods()
   {
      return wvap_methods;
   }



   /**
    *  Return the index of the distribution for the vapor density
    *  calculation.
    *
    *  @return		Index of the distribution for the vapor density
    *			calculation.
    */
   public int getDistribution()
   {
      return distribution;
   }



   /**
    *  Return the flags identifying which profile groups were selected.
    *
    *  @return		Array of booleans indicating which profile groups
    *			were selected.
    */
   public boolean[] getSelectedProfiles()
   {
      return selected_profiles;
   }

}
