/**
 * A radiosonde group of record type 6. Its group buffer has the Sonde05 layout, so it is read,
 * filtered and shown as a Sonde05Record, with the type it was made with.
 */

public class Sonde06Record extends Sonde05Record {

   /**
    * Fixed serialization version for this record class.
    */
   static final long serialVersionUID = 1;


   /**
    * data_group_type is passed on as given; the rest of the construction is that of Sonde05Record.
    */
   public Sonde06Record(String window_name, int group_number, String data_group_name, int data_group_type) {
      super(window_name, group_number, data_group_name, data_group_type);
   }


   /**
    * Externalizable deserialization needs this public no-argument constructor.
    */
   public Sonde06Record() {
      super();
   }

}
