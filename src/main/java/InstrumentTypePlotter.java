/*
 * Adds a text label to each plotted sonde location: the record's instrument type code, read as
 * big-endian shorts by DataInputStream. Loading stays lazy: readLocations lets the superclass load
 * latitudes, longitudes and any colour codes, then reads one type code per record into
 * instrument_types. getLabel turns a record's code into text and depends on readLocations having
 * filled the array first. Both constructors only pass their arguments on and remember the type
 * file name.
 */
import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * InstrumentTypePlotter draws the locations of a sonde group on a
 * geographic map with the instrument type code of each sonde written
 * beside its location.  The codes come from the group's instrument type
 * file: one short per record, -32768 when missing.
 *
 */
public class InstrumentTypePlotter extends PdispLocationPlotter {

   private String  instrument_type_filename;
   /**
    * One entry per record, indexed the same way as the location arrays; null until readLocations
    * runs.
    */
   private short[] instrument_types;

/**
 * InstrumentTypePlotter constructor for locations in one colour.
 *
 * @param lat_filename the latitude file (one float per record)
 * @param lon_filename the longitude file (one float per record)
 * @param instrument_type_filename the instrument type file (one short per
 *        record)
 * @param color the colour of the locations
 * @param number_of_records the number of records in the files
 *
 */
public InstrumentTypePlotter(String lat_filename, String lon_filename,
        String instrument_type_filename, Color color, int number_of_records) {
   super(lat_filename, lon_filename, color, "", number_of_records, false);
   // Only the name is kept here; the file is opened in readLocations.
   this.instrument_type_filename = instrument_type_filename;
}

/**
 * InstrumentTypePlotter constructor for locations coloured by a code.
 *
 * @param lat_filename the latitude file (one float per record)
 * @param lon_filename the longitude file (one float per record)
 * @param instrument_type_filename the instrument type file (one short per
 *        record)
 * @param code_filename the code file (one short per record)
 * @param color_codes a Vector of the int[] codes, the String[] names and
 *        the Color[] colours of the legend, in that order
 * @param number_of_records the number of records in the files
 *
 */
public InstrumentTypePlotter(String lat_filename, String lon_filename,
        String instrument_type_filename, String code_filename,
        Vector color_codes, int number_of_records) {
   super(lat_filename, lon_filename, code_filename, color_codes, "",
         number_of_records, false);
   this.instrument_type_filename = instrument_type_filename;
}

/**
 * Gets the instrument type code of a record, or "" when it is missing.
 *
 */
protected String getLabel(int record) {
   // -32768 is also the value the array is pre-filled with, so a record the file did not supply
   // gets a blank label rather than a number.
   if (instrument_types[record] == -32768) return "";
   return "" + instrument_types[record];
}

/**
 * Reads the locations, codes and instrument types the first time they are
 * needed.
 *
 */
protected void readLocations() {
   // The inherited latitudes array is the loaded test: once it is non-null, later calls return
   // before reading anything a second time.
   if (latitudes != null) return;
   super.readLocations();
   instrument_types = new short[number_of_records];
   // Pre-filling with the missing marker keeps unread records blank. For example, a file of 3
   // shorts with number_of_records 5 throws EOFException at i = 3, which is an IOException and is
   // caught below, so records 3 and 4 stay -32768.
   java.util.Arrays.fill(instrument_types, (short) -32768);
   try {
      DataInputStream in = openFile(instrument_type_filename);
      for (int i=0; i < number_of_records; i++) {
         instrument_types[i] = in.readShort();
      }
      in.close();
   }
   catch (IOException e) {
      // The error is only printed. The plotter keeps whatever codes were read before it.
      e.printStackTrace();
   }
}

} /* InstrumentTypePlotter() */
