/*
 * Abstract DataGroup that subclasses complete by counting unique sondes among BitSet-flagged
 * profiles and listing instrument types and station IDs.
 */
import java.util.BitSet;
import java.util.Vector;

//----------------------------------------------------------------------//
//abstract class SondeGroup
//----------------------------------------------------------------------//

public abstract class SondeGroup
  extends DataGroup
{
  public abstract int getNumberOfUniqueSondes(BitSet profile_list);
  public abstract Vector getSondeInstrumentTypes();
  public abstract Vector getSondeStationIDs();
}
