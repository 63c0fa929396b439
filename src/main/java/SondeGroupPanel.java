import java.util.Vector;

//-----------------------------------------------------------------------------//
// abstract class SondeGroupPanel
//-----------------------------------------------------------------------------//

public abstract class SondeGroupPanel
  extends DataGroupPanel
{
  // Abstract methods
  public abstract void updateSondeData(Vector instrument_types,
				       Vector station_ids);
}
