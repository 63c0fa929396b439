/*
 * Adds station ID labels to the location plot of PdispLocationPlotter: getLabel returns the ID of
 * a record, and readLocations loads the IDs from their own file after the superclass has loaded
 * the locations. Both constructors only store the file names, so no file is read until
 * readLocations is called.
 */
import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * SondeIDPlotter draws the locations of a sonde group on a geographic map
 * with the station ID of each sonde written beside its location.  The IDs
 * come from the group's sonde ID file: six two-byte characters per record.
 *
 */
public class SondeIDPlotter extends PdispLocationPlotter {

   private String   sonde_id_filename;
   /**
    * One trimmed ID per record, indexed by record number, and null until readLocations runs.
    */
   private String[] sonde_ids;

/**
 * SondeIDPlotter constructor for locations in one colour.
 *
 * @param lat_filename the latitude file (one float per record)
 * @param lon_filename the longitude file (one float per record)
 * @param sonde_id_filename the sonde ID file (six chars per record)
 * @param color the colour of the locations
 * @param number_of_records the number of records in the files
 *
 */
public SondeIDPlotter(String lat_filename, String lon_filename,
        String sonde_id_filename, Color color, int number_of_records) {
   super(lat_filename, lon_filename, color, "", number_of_records, false);
   this.sonde_id_filename = sonde_id_filename;
}

/**
 * SondeIDPlotter constructor for locations coloured by a code.
 *
 * @param lat_filename the latitude file (one float per record)
 * @param lon_filename the longitude file (one float per record)
 * @param sonde_id_filename the sonde ID file (six chars per record)
 * @param code_filename the code file (one short per record)
 * @param color_codes a Vector of the int[] codes, the String[] names and
 *        the Color[] colours of the legend, in that order
 * @param number_of_records the number of records in the files
 *
 */
public SondeIDPlotter(String lat_filename, String lon_filename,
        String sonde_id_filename, String code_filename, Vector color_codes,
        int number_of_records) {
   super(lat_filename, lon_filename, code_filename, color_codes, "",
         number_of_records, false);
   this.sonde_id_filename = sonde_id_filename;
}

/**
 * Gets the station ID of a record.
 *
 */
protected String getLabel(int record) {
   // Relies on readLocations having filled sonde_ids; an unreadable ID file gives empty labels.
   return sonde_ids[record];
}

/**
 * Reads the locations, codes and station IDs the first time they are
 * needed.
 *
 */
protected void readLocations() {
   // Loaded latitudes mean the IDs were read too, so the files are read only once.
   if (latitudes != null) return;
   super.readLocations();
   sonde_ids = new String[number_of_records];
   // Every entry is set to an empty string first, so if reading fails partway, the records not yet
   // read get an empty label instead of null.
   java.util.Arrays.fill(sonde_ids, "");
   try {
      DataInputStream in = openFile(sonde_id_filename);
      for (int i=0; i < number_of_records; i++) {
         String sonde_id = "";
         for (int j=0; j < 6; j++) {
            // readChar takes two bytes as one UTF-16 char, so each ID takes 12 bytes of the file.
            sonde_id = sonde_id + in.readChar();
         }
         // trim drops padding, e.g. a six-char ID ending in two spaces becomes four chars.
         sonde_ids[i] = sonde_id.trim();
      }
      in.close();
   }
   catch (IOException e) {
      e.printStackTrace();
   }
}

} /* SondeIDPlotter() */
