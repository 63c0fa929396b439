/**
 * This class contains the data for one GOES retrieval (group type 200). It reads, filters and
 * displays its records as AtovsRecord does; this class only gives the type its own class. Its
 * panel is a GoesGroupPanel, which is an AtovsGroupPanel.
 */
public class GoesRecord extends AtovsRecord {

   // Current class version for serialization purposes.
   static final long serialVersionUID = 1L;

   /***
    * @param window_name String representing window in which this group will reside.
    * @param group_number Number of this group; group 0 is the baseline group.
    * @param data_group_name Name of the data group.
    * @param data_group_type Integer representing type of data group (200).
    */
   public GoesRecord(String window_name, int group_number, String data_group_name,
                     int data_group_type) {
      // All four arguments pass unchanged to AtovsRecord, and no fields are added, so the record
      // differs from an AtovsRecord only in its runtime class.
      super(window_name, group_number, data_group_name, data_group_type);
   }

   /***
    * Required empty constructor for externalizable.
    */
   public GoesRecord() {
      // Adds nothing to AtovsRecord's no-argument constructor, so a restored GoesRecord starts
      // exactly as a restored AtovsRecord would.
      super();
   }

}
