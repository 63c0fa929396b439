/*
 * Carries one snapshot of the dialog's option and its custom and temporary colors and thicknesses.
 * The constructor copies each array, and every array getter returns another copy, so no holder can
 * change what others see.
 */
import java.awt.Color;
import java.util.EventObject;

public class ProfileColorDialogEvent
	extends EventObject
	{
	protected Object event_source;
	protected int color_option;
	protected Color custom_colors[];
	protected int custom_thicknesses[];
	protected Color temporary_colors[];
	protected int temporary_thicknesses[];
	
	
	
//}============================== Constructor ====================================

	public ProfileColorDialogEvent( Object source, int option,
									Color colors[], int thicknesses[],
									Color temporary_colors[], int temporary_thicknesses[] )
		{
		super( source );
		
		// Kept alongside the source that EventObject stores; eventSource returns the same object
		// as getSource.
		event_source = source;
		color_option = option;
		custom_colors = colors.clone();
		custom_thicknesses = thicknesses.clone();
		this.temporary_colors = temporary_colors.clone();
		this.temporary_thicknesses = temporary_thicknesses.clone();
		}
	
	
	
//}============================ Public Functions =================================

	public Object eventSource()               
		{ return event_source;       }



	/**
	 * Coded 1 = custom, 2 = temporary, other = defaults.
	 */
	public int getColorOption()
		{ return color_option;       }



	public Color[] getCustomColors()
		{ return custom_colors.clone();  }



	public int[] getCustomThicknesses()
		{ return custom_thicknesses.clone();  }



	public Color[] getTemporaryColors()
		{ return temporary_colors.clone();  }



	public int[] getTemporaryThicknesses()
		{ return temporary_thicknesses.clone();  }



	}
