import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Title:        Cosmic599Record
 * The Cosmic 599 binary data has one record per group.  This class contains
 * the information for one record (group).
 *
 */

public class Cosmic599Record
  extends DataGroup
  implements Externalizable
{
  /**
   * variable for versioning
   */
  static final long serialVersionUID = 1L;

  /**
   * variable for versioning
   */
  private int class_version = 1;

  /**
   * The name of the instrument window this record belongs to.
   */
  private String window_name;

  /**
   * The descriptor of the group this is associated with.
   */
  private String data_group_name;

  /**
   * Which group number this data group is in the file.
   * Group numbers are zero based.  Group 0 is the baseline group and
   * group 1 is the first observed information group.
   */
  private int group_number;

  /**
   * An integer that describes what kind of group it is.
   */
  private int data_group_type;

  /**
   * True if this data group is the baseline group.
   */
  private boolean is_baseline_group;

  /**
   * True if this data group contains data.
   */
  private boolean contains_data;

  /**
    * The short buffer containing this data group.
    */
  private short buffer[];

  /**
   * The name of the temporary file containing information
   * about whether or not the data goups have data.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private String contains_data_filename;

  /**
   * The name of the temporary file containing information
   * about the dates of the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private String date_filename;

  /**
   * The name of the temporary file containing information
   * about the times of the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private String time_filename;

  /**
   * The name of the temporary file containing information
   * about the latitudes of the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private String lat_filename;

  /**
   * The name of the temporary file containing information
   * about the longitudes of the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private String lon_filename;

  /**
   * The name of the temporary file containing information
   * about the quality flags of the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private String qc_filename;

  /**
   * The file that stores information about whether or not
   * the data groups contain data.
   */
  private FileOutputStream contains_data_file;

  /**
   * The file that stores information about the dates of
   * the data groups.
   */
  private FileOutputStream date_file;

  /**
   * The file that stores information about the times of
   * the data groups.
   */
  private FileOutputStream time_file;

  /**
   * The file that stores information about the latitudes of
   * the data groups.
   */
  private FileOutputStream lat_file;

  /**
   * The file that stores information about the longitudes of
   * the data groups.
   */
  private FileOutputStream lon_file;

  /**
   * The file that stores information about the quality flags of
   * the data groups.
   */
  private FileOutputStream qc_file;

  /**
   * The total number of records (groups) that will be read.
   * Assigned when preparing for data extraction.
   */
  private int number_of_records;

  /**
   * The index of the next position in the buffer that is available
   * without overwriting a previous entry.
   * Used when extracting data and writing it to a file.
   */
  private int buffer_index;

  /**
   * A small buffer storing information
   * about whether or not the data groups contain data.
   * This is used for extractingdata data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private short[] contains_data_buffer;

  /**
   * A small buffer storing information about the dates of
   * the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private int[] date_buffer;

  /**
   * A small buffer storing information about the times of
   * the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private int[] time_buffer;

  /**
   * A small buffer storing information about the latitudes of
   * the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private float[] lat_buffer;

  /**
   * A small buffer storing information about the longitudes of
   * the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private float[] lon_buffer;

  /**
   * A small buffer storing information about the quality flags of
   * the data groups.
   * This is used for extracting the data and writing it to a file.
   * This is used for efficiency reasons when displaying data quickly
   * and for large data sets.
   */
  private short[] qc_buffer;

  /**
   * Indexes that can be used to quickly reference which records are to be
   * displayed.  A record is denoted as displayed by the value of 1 for that
   * bit.  A value of 0 indicates that the record will not be displayed in
   * the collocation listing.
   */
  private BitSet display_record;

  /**
   * A bitset used for selecting which records can be displayed based on
   * whether or not they have data.
   */
  private BitSet availability_bit_set;
/**
 * A bitset used for selecting which records can be displayed based on the
 * quality control flags.
  */
  private BitSet qc_bit_set;


  /**
   * The maximum size any one of the file buffers can reach.
   * An absolute maximum.
   */
  private static final int BUFFER_SIZE = 100;

  /**
   * A possible value for which information to recalculate for
   * a reset.  Recalculate everything.
   */
  public static final int ALL = 0;
  /**
   * A possible value for which information to recalculate for
   * a reset.  Recalculate the data availability information.
   */
  public static final int AVAILABILITY = 1;
  /**
   * A possible value for which information to recalculate for
   * a reset.  Recalculate the quality control information.
   */
  public static final int QC = 2;

  /**
   * The top moisture pressure in the vertical profile.
   */
  private float TOP_MOISTURE_PRESSURE = 0.0f;

/**
  * Constructs an empty data group.
  *
  * @param initial_buffer not used
  * @param data_group_name The descriptor of the data group.
  * @param data_group_type An integer which characterizes the kind of group.
  */
  public Cosmic599Record( short initial_buffer[], String data_group_name, int data_group_type ) {
    // initial_buffer is ignored, window_name stays null and group_number stays 0. Unlike the other
    // constructor, group 0 is not marked as the baseline here.
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
}

  /**
   * Constructs an empty data group.
   *
   * @param window_name The descriptor of the window the group is a part of.
   * @param group_number  The number of the group (first is group 0).
   * @param data_group_name The descriptor of the data group.
   * @param data_group_type An integer which characterizes the kind of group.
   */
    public Cosmic599Record( String window_name, int group_number, String data_group_name, int data_group_type )
  {
    contains_data = false;
    this.window_name = window_name;
    this.group_number = group_number;
    this.data_group_name = data_group_name;
    this.data_group_type = data_group_type;
    // Group 0 is the baseline; setIsBaselineGroup can change this later.
    if ( group_number == 0 )
      is_baseline_group = true;
  }

  /**
   * Empty constructor needed for Externalizable.
   */
  public Cosmic599Record()
  {
     // Externalizable needs a public no-argument constructor; readExternal fills in the fields
     // afterwards.
     contains_data = false;
  }

  /**
   * Prepares for the extraction of data.
   *
   * @param number_of_records The total number of records this data group will
   * contain.
   */
  public void prepareForDataExtraction( int number_of_records )
  {
    // This count bounds every bitset and every read-back loop, so each temporary file is expected
    // to hold this many entries.
    this.number_of_records = number_of_records;

    //open the files
    try
    {
      // The files go to pdisp_dir under the working directory, which must already exist. Each name
      // carries window_name and group_number so that groups of one window do not collide: window
      // W, group 2 gives W_2_date.tmp. FileOutputStream truncates a file left over from an earlier
      // run.
      String s = System.getProperty( "user.dir" ) + System.getProperty( "file.separator" ) +
          "pdisp_dir" + System.getProperty( "file.separator" );

      //contains data file
      contains_data_filename = s + window_name + "_" + group_number + "_containsdata.tmp";
      contains_data_file = new FileOutputStream( contains_data_filename );


      //date file
      date_filename = s + window_name + "_" + group_number + "_date.tmp";
      date_file = new FileOutputStream( date_filename );

      //time file
      time_filename = s + window_name + "_" + group_number + "_time.tmp";
      time_file = new FileOutputStream( time_filename );

      //latitude file
      lat_filename = s + window_name + "_" + group_number + "_latitude.tmp";
      lat_file = new FileOutputStream( lat_filename );

      //longitude file
      lon_filename = s+ window_name + "_" + group_number + "_longitude.tmp";
      lon_file = new FileOutputStream( lon_filename );

      //quality control file
      qc_filename = s + window_name + "_" + group_number + "_qc.tmp";
      qc_file = new FileOutputStream( qc_filename );
    }
    catch( IOException ioex )
    {
      // A failed open is only printed, and that stream and every stream after it stay unset.
      ioex.printStackTrace();
    }

    //create small buffers
    contains_data_buffer = new short[ BUFFER_SIZE ];
    date_buffer = new int[ BUFFER_SIZE ];
    time_buffer = new int[ BUFFER_SIZE ];
    lat_buffer = new float[ BUFFER_SIZE ];
    lon_buffer = new float[ BUFFER_SIZE ];
    qc_buffer = new short[ BUFFER_SIZE ];

    //fill them with missing data information
    int missing_data_value = -32768;
    // 0 in the contains-data buffer means no data, and -32768 elsewhere is the missing marker. The
    // int -32768 becomes -32768.0f in the float buffers.
    Arrays.fill( contains_data_buffer, (short)0 );
    Arrays.fill( date_buffer, missing_data_value );
    Arrays.fill( time_buffer, missing_data_value );
    Arrays.fill( lat_buffer,  missing_data_value );
    Arrays.fill( lon_buffer, missing_data_value );
    Arrays.fill( qc_buffer, (short)missing_data_value );

    //index is 0 at this point
    buffer_index = 0;

    //create the bitset that stores display information
    display_record = new BitSet( this.number_of_records );
  }

  /**
   * Extracts data from an already opened stream, and stores the summary
   * information in the small buffers, which are written to the temporary
   * files when they are full.
   * This method determines whether or not the record contains information.
   *
   * @param stream The DataInputStream used to read the data.
   * @param swap_bytes True if bytes need to be swapped.
   */
  public void extractData( DataInputStream stream, boolean swap_bytes )
  {
    //read this group into a buffer
    buffer = new short[5500];
    // A record is 5500 big-endian shorts (11000 bytes), and the stream must be positioned at its
    // start. A failed read is printed, leaves 0 in that slot, and reading continues with the next
    // short. Level data lie in blocks of 200 shorts from offset 200 up; header values such as
    // position, date, time and the quality flag sit below that.
    for ( int i = 0; i < buffer.length; i++ )
    {
      try{ buffer[i] = stream.readShort(); }
      catch( Exception ioex )
      {
        ioex.printStackTrace();
      }
      // The bytes are swapped only when swap_bytes is set; every later scale factor applies to the
      // value after swapping.
      if ( swap_bytes )
        buffer[i] = EdgeUtils.shortByteSwap( buffer[i] );
    }

    //look for any non-missing value
    boolean contains_data = false;
    // This local shadows the field of the same name, so extractData never changes what
    // containsData() returns; only addDataBuffer and readExternal set the field. A record counts
    // as having data as soon as one of its 5500 shorts differs from the missing marker -32768.
    for ( int i = 0; ( contains_data == false ) && ( i < buffer.length ); i++ )
    {
      if ( buffer[i] != -32768 )
        contains_data = true;
    }

    //if no data in this record, dont write out the info
    if ( contains_data == false )
    {
      // A record without data still uses up a slot, so entry n in every temporary file always
      // belongs to record n. The slot keeps its fill values: 0 in the contains-data buffer and
      // -32768 in the others, which the read-back checks rely on.
      buffer_index++;
    }
    else  //store these values in a buffer until time to write
    {
      contains_data_buffer[buffer_index] = 1;
      // These getters read the shorts just stored in buffer, so they must run after the read loop
      // above.
      date_buffer[buffer_index] = getDate();
      time_buffer[buffer_index] = getTime();
      lat_buffer[buffer_index] = getLatitude();
      lon_buffer[buffer_index] = getLongitude();
      // The quality file holds the inverse of getQCFlag: 0 when the record passed, 1 when it
      // failed. Records without data keep -32768. doQCCheck and decideWhichToUseForAutoVstat
      // expect exactly these three values.
      if ( getQCFlag() )
        qc_buffer[buffer_index] = 0;
      else
        qc_buffer[buffer_index] = 1;

      buffer_index++;
    }

    //check to see if buffers are full
    if ( buffer_index >= BUFFER_SIZE )
    {
      writeExtractedData();
      //reset buffers
      int missing_data_value = -32768;
      // The fill values must be restored after every flush, because a record without data only
      // advances buffer_index and depends on its slot still holding them.
      Arrays.fill( contains_data_buffer, (short)0 );
      Arrays.fill( date_buffer, missing_data_value );
      Arrays.fill( time_buffer, missing_data_value );
      Arrays.fill( lat_buffer,  missing_data_value );
      Arrays.fill( lon_buffer, missing_data_value );
      Arrays.fill( qc_buffer, (short)missing_data_value );
    }
  }

  /**
   * Writes all the stored info to their respective temporary files.
   */
  private void writeExtractedData()
  {
    try
    {
      //create data output streams and write the readable versions
      ByteArrayOutputStream temp_out;
      DataOutputStream temp_data;
      byte[] temp_bytes;

      //contains data buffer
      temp_out = new ByteArrayOutputStream();
      temp_data = new DataOutputStream( temp_out );
      // Each flush writes exactly buffer_index entries to each of the six files, in the big-endian
      // form of DataOutputStream: 2 bytes per short here and 4 per int or float below. A full
      // flush of 100 records adds 200 bytes to the contains-data and quality files and 400 bytes
      // to each of the others.
      for ( int i = 0; i < buffer_index; i++ )
        temp_data.writeShort( contains_data_buffer[i] );
      temp_bytes = temp_out.toByteArray();
      contains_data_file.write( temp_bytes );

      //date buffer
      temp_out = new ByteArrayOutputStream();
      temp_data = new DataOutputStream( temp_out );
      for ( int i= 0; i < buffer_index; i++ )
        temp_data.writeInt( date_buffer[i] );
      temp_bytes = temp_out.toByteArray();
      date_file.write( temp_bytes );

      //time buffer
      temp_out = new ByteArrayOutputStream();
      temp_data = new DataOutputStream( temp_out );
      for ( int i = 0; i < buffer_index; i++ )
        temp_data.writeInt( time_buffer[i] );
      temp_bytes = temp_out.toByteArray();
      time_file.write( temp_bytes );

      //latitude buffer
      temp_out = new ByteArrayOutputStream();
      temp_data = new DataOutputStream( temp_out );
      for ( int i = 0; i < buffer_index; i++ )
        temp_data.writeFloat( lat_buffer[i] );
      temp_bytes = temp_out.toByteArray();
      lat_file.write( temp_bytes );

      //longitude buffer
      temp_out = new ByteArrayOutputStream();
      temp_data = new DataOutputStream( temp_out );
      for ( int i = 0; i < buffer_index; i++ )
        temp_data.writeFloat( lon_buffer[i] );
      temp_bytes = temp_out.toByteArray();
      lon_file.write( temp_bytes );

      //quality control buffer
      temp_out = new ByteArrayOutputStream();
      temp_data = new DataOutputStream( temp_out );
      for ( int i= 0; i < buffer_index; i++ )
        temp_data.writeShort( qc_buffer[i] );
      temp_bytes = temp_out.toByteArray();
      qc_file.write( temp_bytes );

      // buffer_index is reset only after all six files are written, so every flush appends the
      // same number of entries to every file and they stay in step.
      buffer_index = 0;
    }
    catch( IOException ioex )
    {
      ioex.printStackTrace();
    }
  }

  /**
   * Attempts to write out any data in the buffers, and
   * closes any open streams.
   */
  public void finishDataExtraction()
  {
    buffer_index++;
    // This flushes the partly filled buffers and has to come before the streams are closed below.
    writeExtractedData();

    //null out all the buffers
    contains_data_buffer = null;
    date_buffer = null;
    time_buffer = null;
    lat_buffer = null;
    lon_buffer = null;
    qc_buffer = null;

    //close all open files
    try
    {
      contains_data_file.close();
      date_file.close();
      time_file.close();
      lat_file.close();
      lon_file.close();
      qc_file.close();
    }
    catch( IOException ioex )
    {
      ioex.printStackTrace();
    }
  }

  /**
   * Returns a Vector with the plotters for this group data on a map.
   *
   * @param data_group_panel  The panel that this group of data belongs to.
   * @return Vector A Vector of map plotters for this group data.
   */
  public Vector createMapPlotters( DataGroupPanel data_group_panel )
  {
    // The panel must be a Cosmic599GroupPanel, or this cast throws ClassCastException.
    Cosmic599GroupPanel gp = (Cosmic599GroupPanel)data_group_panel;
    Vector v = new Vector();
    PdispLocationPlotter p;

    // The baseline is always plotted, with a label only when the satellite name is shown; other
    // groups are plotted only when locations are shown. The plotter is given the temporary
    // latitude and longitude file names, so those files must already be written.
    if ( is_baseline_group )
    {
      String s = "";
      if ( gp.getShowSatName() )
        s = getGroupDescription();

      p = new PdispLocationPlotter( lat_filename, lon_filename, Color.black, s, number_of_records, is_baseline_group );
      p.setGroupNumber( group_number );
      v.add( p );
    }
    else if ( gp.getShowLocation() )
    {
      String s = getGroupDescription();

      if ( !gp.getShowSatName() )
        s = "";

      p = new PdispLocationPlotter( lat_filename, lon_filename, Color.black, s, number_of_records, is_baseline_group );
      p.setGroupNumber( group_number );
      v.add( p );
    }

    return v;
  }

  /**
   * Returns a Vector with the plotters for this group data on graphs.  An
   * empty vector is returned because no Cosmic 599 data is displayed on a
   * graph.
   *
   * @param data_group_panel  The panel that this group of data belongs to.
   * @return Vector A Vector of graph plotters for this group data.
   */
  public Vector createGraphPlotters( DataGroupPanel data_group_panel )
  {
    return new Vector();
  }

  /**
   * This is called when the user chooses to turn all collocations on for this
   * data group.  All bits are flipped in the index for displaying records.
   * All collocations are turned off in the panel separately from this call.
   * Set all bits in the bitsets to true and clear for redundancy, this is
   * a quick method.
   */
  public void turnAllCollocationsOn()
  {
    // This does nothing until prepareForDataExtraction has created display_record.
    if ( display_record != null )
    {
      display_record.clear();
      // Clearing and then flipping sets exactly bits 0 to number_of_records - 1.
      display_record.flip( 0, number_of_records );
      //if the baseline is calling, it doesn't have an availability bitset
      if ( is_baseline_group )
        doAvailabilityCheck( null );
      else
      {
        // Non-baseline groups mark every record as available. The baseline instead goes through
        // doAvailabilityCheck, which still drops its records without data. A later
        // decideWhichToDisplay for QC alone reuses this availability set.
        availability_bit_set = new BitSet( number_of_records );
        availability_bit_set.clear();
        availability_bit_set.flip( 0, number_of_records );
      }
      qc_bit_set = new BitSet( number_of_records );
      qc_bit_set.clear();
      qc_bit_set.flip( 0, number_of_records );
    }
  }

  /**
   * Returns a BitSet which indices set for rows that will be displayed.
   * All index bits that are set correspond to records (groups)
   * that should be displayed in a collocation listing.
   *
   * @param criteria A constant representing why the display will be reset.
   * @param data_group_panel The panel this group belongs to.
   * @return The BitSet which should be used to display information in order.
   */
  public BitSet decideWhichToDisplay( int criteria, DataGroupPanel data_group_panel )
  {
    Cosmic599GroupPanel gp = (Cosmic599GroupPanel)data_group_panel;

    // Only the bitsets named by criteria are dropped. The others keep their last result and are
    // reused below, and any other criteria value drops nothing.
    switch( criteria )
    {
      case ALL:
        availability_bit_set = null;
        qc_bit_set = null;
        break;
      case AVAILABILITY:
          availability_bit_set = null;
          break;
      case QC:
        qc_bit_set = null;
    }

    //only recalculate the bitset if necessary
    //create the availability bitset if necessary
    if ( availability_bit_set == null )
      doAvailabilityCheck( gp );

    //create the qc bitset if necessary
    if ( qc_bit_set == null )
      doQCCheck( gp );

    //determine the resulting display record bitset
    //by clearing then flipping to set all bits
    display_record.clear();
    // Every record starts visible and each AND can only clear bits, so a record is shown only when
    // both bitsets have its bit set. E.g. availability bits 0 to 2 and quality bits 1 to 3 leave
    // records 1 and 2.
    display_record.flip( 0, number_of_records );
    display_record.and( availability_bit_set );
    // display_record must already exist, created by prepareForDataExtraction or restored by
    // readExternal. The caller gets the field itself, so a later call changes the BitSet it holds.
    display_record.and( qc_bit_set );

    //return the record bitset
    return display_record;
  }

  /**
   * Performs the data availability check.  All conditions must be met for a
   * bit to be set in the data availability bitset index.
   *
   * @param gp The group panel to get the settings from.
   */
  private void doAvailabilityCheck( Cosmic599GroupPanel gp )
  {
    //set the availability settings for this group
    boolean show_data[] = new boolean[2];
    // A null panel, as passed from turnAllCollocationsOn, counts as both kinds selected. For the
    // baseline the file is still read, because show_no is forced off below.
    if ( gp != null )
      show_data = gp.getAvailabilitySettings();
    else
      Arrays.fill( show_data, true );

    //do the availability check
    availability_bit_set = new BitSet( number_of_records );

    boolean show_yes = show_data[0];
    boolean show_no = show_data[1];

    //baseline will always display yeses
    if ( is_baseline_group )
      show_no = false;

    //when displaying all, every bit is set without reading the file
    //0 = show first data set, 1 = show second data set
    //first data set is yes
    //second data set is no
    if ( !show_yes || !show_no )
    {
      try {
        //temporarily open the file
        DataInputStream in = new DataInputStream( new FileInputStream( contains_data_filename ) );
        byte contains_temp_buffer[];

        // The file is read back in the same chunks of BUFFER_SIZE shorts it was written in. With
        // 250 records the chunks hold 100, 100 and 50 shorts, which is 200, 200 and 100 bytes.
        for ( int i = 0; i < number_of_records; )
        {
          //if the last group in the file won't fill up the whole buffer
          int buffer_add_end = BUFFER_SIZE;
          if ( i + BUFFER_SIZE > number_of_records )
            buffer_add_end = number_of_records - i;

          //each short takes two bytes
          contains_temp_buffer = new byte[buffer_add_end*2];
          // readFully throws EOFException when the file holds fewer entries than
          // number_of_records. The exception is printed, and bits that were not reached stay
          // clear, which hides those records.
          in.readFully( contains_temp_buffer );
          DataInputStream temp_in = new DataInputStream( new ByteArrayInputStream( contains_temp_buffer ) );

          //finish reading the buffer into the small arrays
          for ( int j = 0; j < buffer_add_end; j++, i++ )
          {
            //read the short from the file
            //if a -32768 is read, the group doesn't contain data
            short temp = temp_in.readShort();
            boolean contains_data = true;
            // In this file 1 marks a record with data and 0 a record without; -32768 is also
            // treated as no data. A bit is set only when its record falls in a kind that is still
            // selected.
            if ( temp == -32768 )
              contains_data = false;

            //yes -- ones
            if ( !show_yes && temp == 1 )
              contains_data = false;
            //no -- zeroes
            if ( !show_no && temp == 0 )
              contains_data = false;

            availability_bit_set.set( i, contains_data );
          }
        }
      in.close();

      }
      catch( IOException ioex ){ ioex.printStackTrace(); }
    }
    else
      availability_bit_set.flip( 0, number_of_records );
  }

  /**
   * Performs a quality control check on the data group.  A bit is cleared
   * when the quality flag value of its record is not selected.
   * @param gp The group panel to get the settings from.
   */
  private void doQCCheck( Cosmic599GroupPanel gp )
  {
    //get the quality control settings for this group
    boolean show_data[] = gp.getQCSettings();

    //do the quality control check
    qc_bit_set = new BitSet( number_of_records );

    //don't need to read the file if displaying all
    //0 = show first data set, 1 = show second data set, 2 = show third data set
    if ( !show_data[0] || !show_data[1] || !show_data[2] )
    {
      try
      {
        //temporarily open the file
        DataInputStream in = new DataInputStream( new FileInputStream( qc_filename ) );
        byte x_temp_buffer[];

        for ( int i = 0; i < number_of_records; )
        {
          //if the last group in the file won't fill up the whole buffer
          int buffer_add_end = BUFFER_SIZE;
          if ( i + BUFFER_SIZE > number_of_records )
            buffer_add_end = number_of_records - i;

          //each short takes two bytes
          x_temp_buffer = new byte[buffer_add_end*2];
          in.readFully( x_temp_buffer );
          DataInputStream temp_in = new DataInputStream( new ByteArrayInputStream( x_temp_buffer ) );

          //finish reading the buffer into the small arrays
          for ( int j = 0; j < buffer_add_end; j++, i++ )
          {
            //read the short from the file
            short temp = temp_in.readShort();
            // The values are 0 for passed, 1 for failed and -32768 for records without data, as
            // written by extractData. Any other value is always displayed.
            boolean to_display = true;

            //0 displays qc passed
            if ( !show_data[0] && temp == 0 )
              to_display = false;
            //1 displays qc failed
            if ( !show_data[1] && temp == 1 )
              to_display = false;
            //got missing data value
            if ( !show_data[2] && temp == -32768 )
              to_display = false;

            qc_bit_set.set( i, to_display );
          }
        }

        in.close();
      }
      catch( IOException ioex ){ ioex.printStackTrace(); }
    }
    else
      qc_bit_set.flip( 0, number_of_records );
  }

  /**
   * Returns a bitset with records to delete denoted by a 0.
   *
   * @param filter the filter number.
   * @param values_to_filter False if records with a quality flag of 0 are
   * to be removed.
   * @param values_not_to_filter False if records with a quality flag of 1
   * are to be removed.
   * @param filter_absolute_values not used
   * @param filter_range not used
   * @return The bitset to OR with other bitsets.
   */
  public BitSet decideWhichToUseForAutoVstat( int filter, boolean values_to_filter, boolean values_not_to_filter, boolean filter_absolute_values, boolean filter_range )
  {
    BitSet result = new BitSet( number_of_records );
    result.clear();
    // Every record starts as kept, and only records whose flag is 0 or 1 can be cleared. Records
    // without data (-32768) therefore always stay set, e.g. flags {0, 1, -32768} with zeros
    // removed give bits {1, 2}.
    result.flip( 0, number_of_records );
    //if neither zeros nor ones are filtered, show all
    if ( !values_to_filter || !values_not_to_filter )
    {
      try
      {
        //temporarily open the file
        DataInputStream in = new DataInputStream( new FileInputStream( qc_filename ) );
        byte x_temp_buffer[];
        for ( int i = 0; i < number_of_records; )
        {
          //if the last group in the file won't fill up the whole buffer
          int buffer_add_end = BUFFER_SIZE;
          if ( i + BUFFER_SIZE > number_of_records )
            buffer_add_end = number_of_records - i;

          //each short takes two bytes
          x_temp_buffer = new byte[buffer_add_end*2];
          in.readFully( x_temp_buffer );
          DataInputStream temp_in = new DataInputStream( new ByteArrayInputStream( x_temp_buffer ) );

          //finish reading the buffer into the small arrays
          for ( int j = 0; j < buffer_add_end; j++, i++ )
          {
            //read the short from the file
            short temp = temp_in.readShort();
            //zeros arent to be displayed
            if ( temp == 0 && !values_to_filter )
            {
              result.set( i, false );
            }
            //ones arent to be displayed
            if ( temp == 1 && !values_not_to_filter )
            {
              result.set( i, false );
            }
          }
        }

        in.close();
      }
      catch( IOException ioex ){ ioex.printStackTrace(); }
    }

    return result;
  }

  /**
   * Put the bytes for this record in the buffer.
   *
   * @param stream The file to read from, already at the right position.
   * @param swap_bytes True if the bytes need to be swapped.
   */
  public void addDataBuffer( java.io.DataInputStream stream, boolean swap_bytes )
  {
    // The layout is the same as in extractData: 5500 shorts, read big-endian and optionally
    // swapped. A failed read is printed and leaves 0 in that slot.
    buffer = new short[5500];
    //write them to the buffer array
    for ( int i = 0; i < buffer.length; i++ )
    {
      try{ buffer[i] = stream.readShort(); }
      catch( IOException ioex ){ ioex.printStackTrace(); }
      if ( swap_bytes )
        buffer[i] = EdgeUtils.shortByteSwap( buffer[i] );
    }

    //look for any non-missing value
    contains_data = false;
    for ( int i = 0; ( contains_data == false ) && ( i < buffer.length ); i++ )
    {
      if ( buffer[i] != -32768 )
        contains_data = true;
    }
  }

  /**
   * Returns true if this data group has data.
   *
   * @return True if this data group contains data.
   */
  public boolean containsData()
  {
    return contains_data;
  }

  /**
   * Sets this group to be the baseline group.
   *
   * @param is_baseline_group The boolean value of whether this is the baseline
   * group.
   */
  public void setIsBaselineGroup( boolean is_baseline_group )
  {
    this.is_baseline_group = is_baseline_group;
  }

  /**
   * Returns an integer indicating the type of the data group.
   *
   * @return The type of the data group.
   * @see EdgeDataGroup
   */
  public int getGroupType()
  {
     return data_group_type;
  }

  /**
   * Returns the group description.
   *
   * @return the group description
   */
  public String getGroupDescription()
  {
    return data_group_name;
  }

  /**
   * Returns any extra infor that dows with this group, but doesnt fit in to
   * the standard information
   *
   * @return Any extra infor that dows with this group.
   */
  public String getExtraGroupInfo()
  {
    return "";
  }

  /**
   * Returns the latitude although it is stored by
   * latitude x 128.
   *
   * @return The latitude for this data group.
   */
  public float getLatitude()
  {
    float lat;

    // The value is stored as latitude x 128, e.g. 5760 gives 45.0 and -2944 gives -23.0. The
    // missing marker is passed through as -32768.
    if ( buffer[3] != -32768 )
      lat = (float)( buffer[3] / 128.0 );
    else
      lat = -32768;

    return lat;
  }

  /**
   * Returns the longitude although it is stored by
   * longitude x 128.
   *
   * @return The longitude for this data group.
   */
  public float getLongitude()
  {
    float lon;

    if ( buffer[4] != -32768 )
      lon = (float)( buffer[4] / 128.0 );
    else
      lon = -32768;

    return lon;
  }

  /**
   * Returns the date as a string.
   *
   * @return The date formatted as m/d/y
   */
  public String getDateString()
  {
    // buffer[6] packs month x 100 + day, e.g. 307 is month 3, day 7, shown as 3/07/ followed by
    // the year. The month is not zero-padded, and missing values are not checked here.
    short year = buffer[5];
    int month = buffer[6]/100;
    int day = buffer[6]%100;

    String date = "" + month + "/";
    if ( day < 10 )
      date += "0";
    date += (day + "/" + year);

    return date;
  }

  /**
   * Returns the date for this record as year x 10000 plus the stored
   * month and day.
   *
   * @return The date for this data group.
   */
  public int getDate()
  {
    int date;
    if ( buffer[5] != -32768 && buffer[6] != -32768 )
    {
      // This gives year x 10000 + month x 100 + day: year Y with buffer[6] = 307 yields Y x 10000
      // + 307. The short is promoted, so the product is computed as an int.
      date = buffer[5] * 10000 + buffer[6];
    }
    else
      date = -32768;

    return date;
  }

  /**
   * Returns the time as a string.
   *
   * @return The time formatted as h:m:s.
   */
  public String getTimeString()
  {
    // buffer[7] % 100 keeps the last two digits of the hour, and buffer[8] packs minute x 100 +
    // second. E.g. buffer[7] = 5 and buffer[8] = 930 give 05:09:30. Missing values are not checked
    // here.
    int hour = buffer[7] % 100;
    int minute = buffer[8]/100;
    int second = buffer[8]%100;

    String time = "" + hour + ":";
    if ( hour < 10 )
      time = "0" + time;

    if ( minute < 10 )
      time += "0" + minute + ":";
    else
      time += minute + ":";

    if ( second < 10 )
      time += "0" + second;
    else
      time += second;

    return time;
  }

  /**
   * Returns the time of the profile as an integer
   *
   * @return The time for this data group.
   */
  public int getTime()
  {
     int time;

     if ( buffer[7] != -32768 && buffer[8] != -32768 )
     {
       // This uses the same packing as getTimeString and gives hhmmss: hour 5 with buffer[8] = 930
       // gives 50930.
       time = (buffer[7]%100) * 10000 + buffer[8];
     }
     else
       time = -32768;

     return time;
  }

  /**
   * Returns the sea/non-sea flag (0 or 1), or the missing value.
   * @return An integer value that indicates sea or non-sea.
   */
  public int getSeaNonSea()
  {
    int sea_non_sea = -32768;
    // Any value other than 0 or 1, including -32768, is reported as missing.
    if ( buffer[14] == 0 )
      sea_non_sea = 0;
    else if ( buffer[14] == 1 )
      sea_non_sea = 1;

    return sea_non_sea;
  }

  /**
   * If the quality control flag indicates that the record passed,
   * return true.
   *
   * @return True if the quality control flag indicates pass.
   */
  public boolean getQCFlag()
  {
    boolean qc = true;
    // Only an explicit 1 fails; 0, -32768 and every other value count as passed.
    if ( buffer[13] == 1 )
      qc = false;

    return qc;
  }


  /**
   * This method gets the data that is specific to NARCS.
   * @param profiles_to_archive NExt x Type array. Profiles to add to the output
   * @return NarcsData The data needed for narcs.
   */
  public NarcsData getDataForNarcs( int[] profiles_to_archive )
  {
     float latitude = getLatitude();
     float longitude = getLongitude();
     String narcs_comment = null;
     int total_points = -32768;
     int sea_non_sea = getSeaNonSea();
     int[] derived_quality_flag_array;

     //set all derived_quality_flags in the array to be 0
     //check data group for quality flags
     derived_quality_flag_array = new int[profiles_to_archive.length];
     // There is one flag per requested profile: all 0 when the record passed quality control and
     // all 1 when it failed.
     Arrays.fill( derived_quality_flag_array, 0 );
     if ( !getQCFlag() )
     {
       //failed quality control, set all derived_quality_flags to 1
       Arrays.fill( derived_quality_flag_array, 1 );
     }

     float surface_pressure = getSurfacePressure();

    //gather all the temperature and water vapor profiles
    Vector narcs_temperature_profiles = new Vector();
    Vector narcs_rel_humidity_profiles = new Vector();
    Profile temperature_profiles[] = getTemperatureProfiles();
    Profile moisture_profiles[] = getWaterVaporProfiles();
    // Type codes map to array slots as follows: 1 and 0 to slot 0, 1000 to 1, 1001 to 2, 7 to 3.
    // Any other code adds null to both vectors, so entry i still matches profiles_to_archive[i];
    // e.g. {1, 5, 7} gives slot 0, null, slot 3. Without data, even known codes add null.
    for ( int i = 0; i < profiles_to_archive.length; i++ )
    {
      //observed temperature profile
      if ( profiles_to_archive[i] == 1 )
      {
        narcs_temperature_profiles.add( temperature_profiles[0] );
        narcs_rel_humidity_profiles.add( moisture_profiles[0] );
      }
      else if ( profiles_to_archive[i] == 1000 ) //ecmwf
      {
        narcs_temperature_profiles.add( temperature_profiles[1] );
        narcs_rel_humidity_profiles.add( moisture_profiles[1] );
      }
      else if ( profiles_to_archive[i] == 1001 ) //avn
      {
        narcs_temperature_profiles.add( temperature_profiles[2] );
        narcs_rel_humidity_profiles.add( moisture_profiles[2] );
      }
      else if ( profiles_to_archive[i] == 7 ) //raw dry
      {
        narcs_temperature_profiles.add( temperature_profiles[3] );
        narcs_rel_humidity_profiles.add( moisture_profiles[3] );
      }
      else if ( profiles_to_archive[i] == 0 ) //default to observed
      {
        narcs_temperature_profiles.add( temperature_profiles[0] );
        narcs_rel_humidity_profiles.add( moisture_profiles[0] );
      }
      else
      {
        narcs_temperature_profiles.add( null );
        narcs_rel_humidity_profiles.add( null );
      }
    }

    //create the data object to all the previous information
    NarcsData nd = new NarcsData( contains_data, getQCFlag(), latitude, longitude,
                                  narcs_comment, total_points, sea_non_sea,
                                  derived_quality_flag_array, surface_pressure,
                                  profiles_to_archive,
                                  narcs_temperature_profiles,
                                  narcs_rel_humidity_profiles );

    return nd;
  }
  /**
   * This method gets the data that is specific to NARCS.
   *
   * @return NarcsData The data needed for narcs.
   */
  public NarcsData getDataForNarcs()
  {
    // profile_types is always {1, 1000, 1001, 7}, so every slot is filled whenever the record has
    // data.
    int[] profile_types = getProfileTypes();
    float latitude = getLatitude();
    float longitude = getLongitude();
    int date = getDate();
    int time = getTime();
    String narcs_comment = null;
    int total_points = -32768;
    int sea_non_sea = getSeaNonSea();
    int profile_type = -32768;
    int[] derived_quality_flag_array;

    //set all derived_quality_flags in the array to be 0
    //check data group for quality flags
    derived_quality_flag_array = new int[profile_types.length];
    Arrays.fill( derived_quality_flag_array, 0 );
    if ( !getQCFlag() )
    {
      //failed quality control, set all derived_quality_flags to 1
      Arrays.fill( derived_quality_flag_array, 1 );
    }

    float surface_pressure = getSurfacePressure();
    float total_precipitable_water = getTPW();

    //gather all the temperature and water vapor profiles
    Vector narcs_temperature_profiles = new Vector();
    Vector narcs_rel_humidity_profiles = new Vector();
    Profile temperature_profiles[] = getTemperatureProfiles();
    Profile moisture_profiles[] = getWaterVaporProfiles();
    for ( int i = 0; i < profile_types.length; i++ )
    {
      //observed temperature profile
      if ( profile_types[i] == 1 )
      {
        narcs_temperature_profiles.add( temperature_profiles[0] );
        narcs_rel_humidity_profiles.add( moisture_profiles[0] );
      }
      else if ( profile_types[i] == 1000 ) //ecmwf
      {
        narcs_temperature_profiles.add( temperature_profiles[1] );
        narcs_rel_humidity_profiles.add( moisture_profiles[1] );
      }
      else if ( profile_types[i] == 1001 ) //avn
      {
        narcs_temperature_profiles.add( temperature_profiles[2] );
        narcs_rel_humidity_profiles.add( moisture_profiles[2] );
      }
      else if ( profile_types[i] == 7 ) //raw dry
      {
        narcs_temperature_profiles.add( temperature_profiles[3] );
        narcs_rel_humidity_profiles.add( moisture_profiles[3] );
      }
      else if ( profile_types[i] == 0 ) //default to observed
      {
        narcs_temperature_profiles.add( temperature_profiles[0] );
        narcs_rel_humidity_profiles.add( moisture_profiles[0] );
      }
      else
      {
        narcs_temperature_profiles.add( null );
        narcs_rel_humidity_profiles.add( null );
      }
    }

    //create the data object to all the previous information
    NarcsData nd = new NarcsData( contains_data, getQCFlag(), latitude, longitude,
                                  date, time, narcs_comment, total_points,
                                  sea_non_sea, profile_type,
                                  derived_quality_flag_array,
                                  surface_pressure, profile_types,
                                  narcs_temperature_profiles,
                                  narcs_rel_humidity_profiles,
                                  total_precipitable_water );

    return nd;
  }

  /**
   * Compute the surface pressure.
   * The last non-missing value in the pressure array is the surface pressure.
   */
  private float getSurfacePressure()
  {
     float surface_pressure = -32768;

     //get the pressure array
     float pressure_levels[] = getPressureLevels();

     //work through the array until the last value is reached
     for ( int i = 0; i < pressure_levels.length; i++ )
     {
       // The last non-missing level is kept, so the surface is the highest index present, and gaps
       // before it do not matter. If every level is missing, -32768 is returned.
       if ( pressure_levels[i] != -32768 )
         surface_pressure = pressure_levels[i];
     }

     return surface_pressure;
  }

  /**
   * Returns an array of names of the profiles included in this data group.
   * Will be used to create titles for profiles and to name profiles.
   *
   * @return An array of names of the profiles.
   */
  public String[] getProfileNames()
  {
    // Entries line up with getProfileTypes and with the profile arrays: 0 is the observed profile,
    // then ECMWF, AVN and raw dry.
    String[] profile_names = new String[4];
    profile_names[0] = getGroupDescription();
    profile_names[1] = "  from ECMWF";
    profile_names[2] = "  from AVN";
    profile_names[3] = "  Raw Dry";

    return profile_names;
  }
  /**
   * Returns an array of integers indentifying which profiles this data group
   * has.
   *
   * @return An array of identifying integers for included profiles.
   */
  public int[] getProfileTypes()
  {
    int[] project_ids = new int[4];
    project_ids[0] = 1;
    project_ids[1] = 1000;
    project_ids[2] = 1001;
    project_ids[3] = 7;

    return project_ids;
  }
  /**
   * Returns an array of booleans that indicates whether this data group has
   * uncertainty information for this profile.  This can be used to determine
   * which profiles have uncertainty information to graph.
   *
   * @return An array of booleans for whether or not an uncertainty profile is
   * contained for a particular profile.
   */
  public boolean[] getProfileHasUncertaintyFlags()
  {
    boolean[] individual_uncertainties = new boolean[4];
    individual_uncertainties[0] = false;
    individual_uncertainties[1] = false;
    individual_uncertainties[2] = false;
    individual_uncertainties[3] = false;
    return individual_uncertainties;
  }
  /**
   * Returns an array of booleans that indicates whether this data group has
   * distribution information for this profile.
   *
   * @return An array of booleans for whether or not distribution information
   * is contained for a particular profile.
   */
  public boolean[] getProfileHasDistributionID()
  {
    boolean[] has_distribution_id = new boolean[4];
    Arrays.fill( has_distribution_id, true );

    return has_distribution_id;
  }
  /**
   * Returns the profiles.
   *
   * @return An array of Profile objects, one entry for each individual profile.
   */
  public Profile[] getTemperatureProfiles()
  {
    Profile[] profiles = new Profile[4];

    //quit if no data to display
    if ( !containsData() )
    {
      // Without data all four entries are null, so callers must check each one.
      for ( int i = 0; i < profiles.length; i++ )
      {
        profiles[i] = null;
      }
    }
    else
    {
      // The index order 0 to 3 matches getProfileTypes (1, 1000, 1001, 7) and getProfileNames.
      // getDataForNarcs depends on this order.
      profiles[0] = buildObservedTemperatureProfile( 0 );
      profiles[1] = buildECMWFTemperatureProfile( 1 );
      profiles[2] = buildAVNTemperatureProfile( 2 );
      profiles[3] = buildRawDryTemperatureProfile( 3 );
    }

    return profiles;
  }
  /**
   * Returns a Profile containing the atmospheric temperature information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the temperatures in this record.
   */
  private Profile buildObservedTemperatureProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile temperature_profile = new Profile( profile_id, group_description, 0,
                                               Color.black, 1, 0 );

    // Despite the names, alt_temps holds the pressure levels and pressures holds the temperatures.
    // addItem takes the pressure first and the value second.
    float[] alt_temps = getPressureLevels();
    float[] pressures = getRetrievedTemps();

    for ( int k = 0; k < pressures.length; k++ )
    {
      // A level is added only when both its pressure and its value are present. The profile can
      // therefore have fewer than 200 points, and its point indices do not match level indices.
      if ( ( alt_temps[k] != -32768 ) && ( pressures[k] != -32768 ) )
        temperature_profile.addItem( alt_temps[k], pressures[k] );
    }

    //case profile and cleanse the data
    temperature_profile.cleanProfile( getSurfacePressure() );

    temperature_profile.setProfileType( 1 );
    return temperature_profile;
  }
  /**
   * Returns a Profile containing the atmospheric temperature information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the temperatures in this record.
   */
  private Profile buildECMWFTemperatureProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile temperature_profile = new Profile( profile_id, group_description, 0,
                                               Color.black, 1, 0 );

    float[] alt_temps = getECMWFPressureLevels();
    float[] pressures = getECMWFTemps();

    for ( int k = 0; k < pressures.length; k++ )
    {
      if ( ( alt_temps[k] != -32768 ) && ( pressures[k] != -32768 ) )
        temperature_profile.addItem( alt_temps[k], pressures[k] );
    }

    //case profile and cleanse the data
    temperature_profile.cleanProfile( getSurfacePressure() );

    temperature_profile.setProfileType( 1 );
    return temperature_profile;
  }

  /**
   * Returns a Profile containing the atmospheric temperature information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the temperatures in this record.
   */
  private Profile buildAVNTemperatureProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile temperature_profile = new Profile( profile_id, group_description, 0,
                                               Color.black, 1, 0 );

    float[] alt_temps = getAVNPressureLevels();
    float[] pressures = getAVNTemps();

    for ( int k = 0; k < pressures.length; k++ )
    {
      if ( ( alt_temps[k] != -32768 ) && ( pressures[k] != -32768 ) )
        temperature_profile.addItem( alt_temps[k], pressures[k] );
    }

    //case profile and cleanse the data
    temperature_profile.cleanProfile( getSurfacePressure() );

    temperature_profile.setProfileType( 1 );
    return temperature_profile;
  }

  /**
   * Returns a Profile containing the atmospheric temperature information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the temperatures in this record.
   */
  private Profile buildRawDryTemperatureProfile( int profile_id )
  {
    Profile temperature_profile = new Profile( profile_id, "   Raw Dry", 0, Color.black, 1, 0 );

    float[] alt_temps = getRawPressureLevels();
    float[] pressures = getRawTemps();

    for ( int k = 0; k < pressures.length; k++ )
    {
      if ( ( alt_temps[k] != -32768 ) && ( pressures[k] != -32768 ) )
        temperature_profile.addItem( alt_temps[k], pressures[k] );
    }

    //case profile and cleanse the data
    temperature_profile.cleanProfile( getSurfacePressure() );

    temperature_profile.setProfileType( 1 );
    return temperature_profile;
  }

  /**
   * Returns the profiles.
   *
   * @return An array of Profile objects, one entry for each individual profile.
   */
  public Profile[] getDewpointProfiles()
  {
    Profile[] profiles = new Profile[4];
    profiles[0] = null;

    //quit if no data to display
    if ( !containsData() )
    {
      for ( int i = 0; i < profiles.length; i++ )
      {
        profiles[i] = null;
      }
    }
    else
    {
      profiles[0] = buildDewpointProfile( 0 );
      profiles[1] = buildECMWFDewpointProfile( 1 );
      profiles[2] = buildAVNDewpointProfile( 2 );
      profiles[3] = buildRawDryDewpointProfile( 3 );
    }

    return profiles;
  }
  /**
   * Returns a Profile containing the atmospheric dewpoint information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the dewpoints in this record.
   */
  private Profile buildDewpointProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile dewpoint_profile = new Profile( profile_id, group_description, 0,
                                            Color.black, 1, 1 );

    //get the pressures and normal dewpoints
    float[] alt_temps = getPressureLevels();
    float[] retrieved_dewpts = getRetrievedDewpoints();

    float surface_pressure = getSurfacePressure();
    //add the normal points
    for ( int i = 0; i < retrieved_dewpts.length; i++ )
    {
      // TOP_MOISTURE_PRESSURE is 0, so this test drops missing (-32768) pressures. A missing
      // surface pressure (-32768) drops every level and leaves the profile empty.
      if ( ( retrieved_dewpts[i]   != -32768 ) &&
           ( alt_temps[i]       >= TOP_MOISTURE_PRESSURE ) &&
           ( alt_temps[i]       <= surface_pressure ) )
      {
        dewpoint_profile.addItem( alt_temps[i], retrieved_dewpts[i] );
      }
    }

    dewpoint_profile.cleanProfile( surface_pressure );
    dewpoint_profile.setProfileType( 3 );
    return dewpoint_profile;
  }

  /**
   * Returns a Profile containing the atmospheric dewpoint information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the dewpoints in this record.
   */
  private Profile buildECMWFDewpointProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile dewpoint_profile = new Profile( profile_id, group_description, 0,
                                            Color.black, 1, 1 );

    //get the pressures and normal dewpoints
    float[] alt_temps = getECMWFPressureLevels();
    float[] retrieved_dewpts = getECMWFDewpoints();

    float surface_pressure = getSurfacePressure();
    //add the normal points
    for ( int i = 0; i < retrieved_dewpts.length; i++ )
    {
      if ( ( retrieved_dewpts[i]   != -32768 ) &&
           ( alt_temps[i]       >= TOP_MOISTURE_PRESSURE ) &&
           ( alt_temps[i]       <= surface_pressure ) )
      {
        dewpoint_profile.addItem( alt_temps[i], retrieved_dewpts[i] );
      }
    }

    dewpoint_profile.cleanProfile( surface_pressure );
    dewpoint_profile.setProfileType( 3 );
    return dewpoint_profile;
  }

  /**
   * Returns a Profile containing the atmospheric dewpoint information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the dewpoints in this record.
   */
  private Profile buildAVNDewpointProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile dewpoint_profile = new Profile( profile_id, group_description, 0,
                                            Color.black, 1, 1 );

    //get the pressures and normal dewpoints
    float[] alt_temps = getAVNPressureLevels();
    float[] retrieved_dewpts = getAVNDewpoints();

    float surface_pressure = getSurfacePressure();
    //add the normal points
    for ( int i = 0; i < retrieved_dewpts.length; i++ )
    {
      if ( ( retrieved_dewpts[i]   != -32768 ) &&
           ( alt_temps[i]       >= TOP_MOISTURE_PRESSURE ) &&
           ( alt_temps[i]       <= surface_pressure ) )
      {
        dewpoint_profile.addItem( alt_temps[i], retrieved_dewpts[i] );
      }
    }

    dewpoint_profile.cleanProfile( surface_pressure );
    dewpoint_profile.setProfileType( 3 );
    return dewpoint_profile;
  }

  /**
   * Returns an empty Profile for the raw dry dewpoints.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the dewpoints in this record.
   */
  private Profile buildRawDryDewpointProfile( int profile_id )
  {
    // This profile never gets points. It exists so that index 3 of getDewpointProfiles lines up
    // with type 7 in getProfileTypes.
    Profile dewpoint_profile = new Profile( profile_id, "   Raw Dry", 0,
                                            Color.black, 1, 1 );

    //empty profile
    float surface_pressure = getSurfacePressure();
    dewpoint_profile.cleanProfile( surface_pressure );
    dewpoint_profile.setProfileType( 3 );
    return dewpoint_profile;
  }

  /**
   * Returns the water vapor profiles.
   *
   * @return An array of Profile objects, one entry for each individual profile.
   */
  public Profile[] getWaterVaporProfiles()
  {
    Profile[] profiles = new Profile[4];
    //first fill with null values
    for ( int i = 0; i < profiles.length; i++ )
    {
      profiles[i] = null;
    }

    //only build profiles if there is data
    if ( containsData() )
    {
      profiles[0] = buildWaterVaporProfile( 0 );
      profiles[1] = buildECMWFWaterVaporProfile( 1 );
      // Entries 0 to 2 match types 1, 1000 and 1001. Entry 3 below is an empty profile, so with
      // data present getDataForNarcs can still take moisture_profiles[3] for type 7.
      profiles[2] = buildAVNWaterVaporProfile( 2 );
      //fake the raw dry vapor profile because its not read from the input
      profiles[3] = new Profile( 2, "profile", 0, Color.black,
                                    1, 1 );
    }

    return profiles;
  }

  /**
   * Returns a Profile containing the atmospheric vapor pressure information.
   *
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the water vapor in this record.
   */
  private Profile buildWaterVaporProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile water_vapor_profile = new Profile( profile_id, group_description, 0,
                                               Color.black, 1, 1 );

    float[] vapors = getRetrievedWaterVapor();
    float[] alt_temps = getPressureLevels();

    for ( int k = 0; k < vapors.length; k++ )
    {
      // There is no upper bound here, because getRetrievedWaterVapor already masks levels below
      // the surface when the surface pressure is known. The 0 lower bound drops missing pressures.
      if ( ( vapors[k] != -32768 ) &&
           ( alt_temps[k] >= TOP_MOISTURE_PRESSURE ) )
      {
        water_vapor_profile.addItem( alt_temps[k], vapors[k] );
      }
    }

    water_vapor_profile.cleanProfile( getSurfacePressure() );
    water_vapor_profile.setProfileType( 2 );
    return water_vapor_profile;
  }

  /**
   * Returns a Profile containing the atmospheric vapor pressure information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the water vapor in this record.
   */
  private Profile buildECMWFWaterVaporProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile water_vapor_profile = new Profile( profile_id, group_description,
                                               0, Color.black, 1, 1 );

    float[] vapors = getECMWFWaterVapor();
    float[] alt_temps = getECMWFPressureLevels();

    for ( int k = 0; k < vapors.length; k++ )
    {
      if ( ( vapors[k] != -32768 ) &&
           ( alt_temps[k] >= TOP_MOISTURE_PRESSURE ) )
      {
        water_vapor_profile.addItem( alt_temps[k], vapors[k] );
      }
    }

    water_vapor_profile.cleanProfile( getSurfacePressure() );
    water_vapor_profile.setProfileType( 2 );
    return water_vapor_profile;
  }

  /**
   * Returns a Profile containing the atmospheric vapor pressure information.
   *
   * @param profile_id An integer that will get assigned to the Profile to
   * distinguish it from others in its data group.
   * @return The Profile for the water vapor in this record.
   */
  private Profile buildAVNWaterVaporProfile( int profile_id )
  {
    String group_description = getGroupDescription();

    Profile water_vapor_profile = new Profile( profile_id, group_description,
                                               0, Color.black, 1, 1 );

    float[] vapors = getAVNWaterVapor();
    float[] alt_temps = getAVNPressureLevels();

    for ( int k = 0; k < vapors.length; k++ )
    {
      if ( ( vapors[k] != -32768 ) &&
           ( alt_temps[k] >= TOP_MOISTURE_PRESSURE ) )
      {
        water_vapor_profile.addItem( alt_temps[k], vapors[k] );
      }
    }

    water_vapor_profile.cleanProfile( getSurfacePressure() );
    water_vapor_profile.setProfileType( 2 );
    return water_vapor_profile;
  }

  /**
   * Returns the K-Deviation profiles for the temperature profiles.
   * @param temperature_standard_profile The standard temperature profile to
   * compare the other profiles to in order to create K-Deviations.
   * @return The K-Deviation profiles.
   */
  public Profile[] getTemperatureKProfiles( Profile temperature_standard_profile )
  {
    Profile[] k_profiles_in_kelvin   = null;
    Profile[] regular_profiles = getTemperatureProfiles();
    // The result always has four entries. Without data or without a standard profile, every entry
    // stays null.
    k_profiles_in_kelvin = new Profile[regular_profiles.length];

    //if there's data and it's a good profile
    if ( containsData() && temperature_standard_profile != null )
    {
      float surface_pressure = getSurfacePressure();

      float[] standard_pressures  = temperature_standard_profile.getPressures();
      float[] standard_temps      = temperature_standard_profile.getValues();
      float[] standard_deviations = temperature_standard_profile.getUncertainties();

      //for each type of profile
      for ( int i = 0; i < regular_profiles.length; i++ )
      {
        //make sure there is a profile of that type
        if ( regular_profiles[i] != null )
        {
          //go through the points in for this type of profile
          k_profiles_in_kelvin[i] = new Profile( 0, "K Temperature", 0, Color.black, 1, 1 );

          //get the interpolated values for other profiles using the current profile pressure array
          float regular_temperatures[] = PressureConverter.interpolateLevelData( standard_pressures,
              regular_profiles[i].getPressures(),
              regular_profiles[i].getValues() );

          //for each value in the standard profile deviations obtain differences
          for( int k = 0; k < standard_pressures.length; k++ )
          {
            // K = |value - standard| / deviation, e.g. 250 K against 248 K with a deviation of 0.5
            // gives 4.0. A level is skipped when any of the three inputs is missing. The
            // interpolated array is indexed alongside standard_pressures, so it must be at least
            // that long.
            float k_dev = -32768;
            //|Tvalue - Tstandard|/Tstd_dev = K
            if ( standard_temps[k] != -32768 && regular_temperatures[k] != -32768 &&
                standard_deviations[k] != -32768 )
              k_dev = Math.abs( regular_temperatures[k] - standard_temps[k] ) / standard_deviations[k];

            if( k_dev != -32768 )
              k_profiles_in_kelvin[i].addItem( standard_pressures[k], k_dev );
          }
        }
      }

      //clean all the k-deviation profiles
      for ( int i = 0; i< k_profiles_in_kelvin.length; i++ )
      {
        // With data present all four temperature profiles are built, so every entry is non-null
        // here.
        k_profiles_in_kelvin[i].cleanProfile( surface_pressure );
        k_profiles_in_kelvin[i].setProfileType( 1 );
      }
    }

    return k_profiles_in_kelvin;
  }
  /**
   * Returns the K-Deviation profiles for the water vapor profiles.
   * @param moisture_standard_profile The standard moisture profile to
   * compare the other profiles to in order to create K-Deviations.
   * @return The K-Deviation profiles.
   */
  public Profile[] getMoistureKProfiles( Profile moisture_standard_profile )
  {
    Profile[] k_profiles_in_kelvin  = null;
    Profile[] regular_profiles = getWaterVaporProfiles();
    k_profiles_in_kelvin = new Profile[regular_profiles.length];

    //if there's data and it's a good profile
    if ( containsData() && moisture_standard_profile != null )
    {
      float surface_pressure = getSurfacePressure();

      float[] standard_pressures  = moisture_standard_profile.getPressures();
      float[] standard_temps      = moisture_standard_profile.getValues();
      float[] standard_deviations = moisture_standard_profile.getUncertainties();

      //for each type of profile
      for ( int i = 0; i < regular_profiles.length; i++ )
      {
        //make sure there is a profile of that type
        if ( regular_profiles[i] != null )
        {
          //go through the points in for this type of profile
          k_profiles_in_kelvin[i] = new Profile( 0, "K Moisture", 0, Color.black, 1, 2 );

          //get the interpolated values for other profiles using the current profile pressure array
          float regular_temperatures[] = PressureConverter.interpolateLevelData( standard_pressures,
              regular_profiles[i].getPressures(),
              regular_profiles[i].getValues() );

          //for each value in the standard profile deviations obtain differences
          for( int k = 0; k < standard_pressures.length; k++ )
          {
            float k_dev = -32768;

            float mixing_ratio = -32768;
            if ( standard_temps[k] != -32768 )
            {
              // The standard moisture value is turned into a mixing ratio at its own pressure
              // before comparing. The vapor profiles come from the blocks that the level table
              // lists as WVMR.
              mixing_ratio = EdgeUtils.convertToMixingRatio( standard_pressures[k], standard_temps[k] );
            }
            //|value - standard|/std_dev = K
            if ( mixing_ratio != -32768 &&
                 regular_temperatures[k] != -32768 &&
                 standard_deviations[k] != -32768 )
              k_dev = Math.abs( regular_temperatures[k] - mixing_ratio ) / standard_deviations[k];

            if( k_dev != -32768 )
              k_profiles_in_kelvin[i].addItem( standard_pressures[k], k_dev );
          }
        }
      }

      //clean all the k-deviation profiles
      for ( int i = 0; i< k_profiles_in_kelvin.length; i++ )
      {
        // With data present getWaterVaporProfiles fills all four entries, so every K profile
        // exists here, including the one for the empty raw dry entry.
        k_profiles_in_kelvin[i].cleanProfile( surface_pressure );
        k_profiles_in_kelvin[i].setProfileType( 2 );
      }
    }

    return k_profiles_in_kelvin;
  }

  /**
   * Returns the data needed for the vstats program to compute statistics.
   * @param profile_type The profile to get data to put in the NetCDF file for.
   * @return An array with the following elements:
   * temperature pressures, temperatures, uncertainties, wv pressures, wv
   * values, wv uncertainties, surface pressure, tpw, quality flag, observation
   * comments.
   */
  public Vector getDataForVstats( int profile_type )
  {
    Vector data = null;

    float stnpress = getSurfacePressure();
    float tpw = getTPW();

    //set the comment
    String comment = "";
    // Six shorts from offset 40 carry two characters each: the high byte first, then the low 7
    // bits taken with % 128. E.g. 16706 gives bytes 65 and 66. Missing shorts are skipped, so the
    // comment can be shorter than 12 characters.
    for ( int i = 0; i < 6; i++ )
    {
      //check to see if equal to missing data!!!
      if ( buffer[40 + i] !=  -32768 )
      {
        byte byte1 = (byte)( buffer[40+i] >> 8);
        byte byte2 = (byte)( buffer[40+i] % 128 );
        comment = comment + (char)byte1 + (char)byte2;
      }
    }
    boolean qc_passed = getQCFlag();
    // Types 0 and 1 both mean the retrieved profile. Any type other than 0, 1, 1000, 1001 or 7
    // returns null.
    if ( profile_type == 1 || profile_type == 0 ) //retrieved
    {
      // The element order is fixed: temperature pressures, temperatures, uncertainties, vapor
      // pressures, vapor values, vapor uncertainties, surface pressure, TPW, QC passed, comment.
      // The same pressure array and the same uncertainty array are added twice, so those entries
      // are shared.
      data = new Vector( 10 );
      float retpres[]  = getPressureLevels();
      float rettemp[]  = getRetrievedTemps();
      // Dewpoints derived from the retrieved vapor fill the vapor value slot. All arrays here keep
      // 200 entries with -32768 at missing levels.
      float retlev[]   = getRetrievedDewpoints();

      //create an array of missing data values
      float uncertainty[] = new float[retpres.length];
      Arrays.fill( uncertainty, -32768 );

      data.add( retpres );
      data.add( rettemp );
      data.add( uncertainty );
      data.add( retpres );
      data.add( retlev );
      data.add( uncertainty );

      //pressure of the surface, tpw, quality flag, observation comment
      data.add( Float.valueOf( stnpress ) );
      data.add( Float.valueOf( tpw ) );
      data.add( Boolean.valueOf( qc_passed ) );
      data.add( comment );
    }
    else if ( profile_type == 1000 ) //ecmwf 1000
    {
      data = new Vector( 10 );
      float ecmwftemppres[] = getECMWFPressureLevels();
      float ecmwftemp[]     = getECMWFTemps();
      float ecmwflev[]       = getECMWFDewpoints();

      //create an array of missing data values
      float uncertainty[] = new float[ecmwftemppres.length];
      Arrays.fill( uncertainty, -32768.0f );

      data.add( ecmwftemppres  );
      data.add( ecmwftemp      );
      data.add( uncertainty    );
      data.add( ecmwftemppres  );
      data.add( ecmwflev       );
      data.add( uncertainty    );

      //pressure of the surface, tpw, quality flag, observation comment
      data.add( Float.valueOf( stnpress ) );
      data.add( Float.valueOf( tpw ) );
      data.add( Boolean.valueOf( qc_passed ) );
      data.add( comment );
    }
    else if ( profile_type == 1001 ) //ncep 1001
    {
      data = new Vector( 10 );
      float avntemppres[] = getAVNPressureLevels();
      float avntemp[]     = getAVNTemps();
      float avnlev[]      = getAVNDewpoints();

      //create an array of missing data values
      float uncertainty[] = new float[avntemppres.length];
      Arrays.fill( uncertainty, -32768.0f );

      data.add( avntemppres  );
      data.add( avntemp      );
      data.add( uncertainty  );
      data.add( avntemppres  );
      data.add( avnlev       );
      data.add( uncertainty  );

      //pressure of the surface, tpw, quality flag, observation comment
      data.add( Float.valueOf( stnpress ) );
      data.add( Float.valueOf( tpw ) );
      data.add( Boolean.valueOf( qc_passed ) );
      data.add( comment );
    }
    else if ( profile_type == 7 ) //raw profile
    {
      //no vapor pres profile for raw
      data = new Vector( 10 );
      float retpres[]  = getRawPressureLevels();
      float rettemp[]  = getRawTemps();

      //create arrays of missing data values
      float missing_vapor[] = new float[retpres.length];
      Arrays.fill( missing_vapor, -32768.0f );
      float uncertainty[] = new float[retpres.length];
      Arrays.fill( uncertainty, -32768.0f );

      data.add( retpres );
      data.add( rettemp );
      data.add( uncertainty );
      data.add( retpres );
      // The raw profile has no vapor, so its vapor slot is all missing over the raw pressures.
      data.add( missing_vapor );
      data.add( uncertainty );

      //pressure of the surface, tpw, quality flag, observation comment
      data.add( Float.valueOf( stnpress ) );
      data.add( Float.valueOf( tpw ) );
      data.add( Boolean.valueOf( qc_passed ) );
      data.add( comment );
    }

    return data;
  }

  /**
   * Returns the data needed for the vstats program to compute statistics.
   * @return An array with the following elements:
   * temperature pressures, temperatures, uncertainties, wv pressures, wv
   * values, wv uncertainties, surface pressure, tpw, quality flag,
   * observation comments.
   * @param type temperature choice
   * @param dummy An integer used to distinguish this call.  Doesn't mean
   * anything, it is just a number.
   */
  public Vector getDataForVstats( int type, int dummy )
  {
    Vector data = null;

    //temperature and dewpoint pressures, temperature profiles, etc
    Profile temperature_profile;
    float temperature_pressures[];
    float temperature_values[];
    Profile vapor_profile;
    float vapor_pressures[];
    float vapor_values[];

    //surface pressure and total precipitable water
    float stnpress = getSurfacePressure();
    float tpw = getTPW();
    boolean qc_passed = getQCFlag();

    //set the comment
    String comment = "";
    for ( int i = 0; i < 6; i++ )
    {
      //check to see if equal to missing data!!!
      if ( buffer[40 + i] !=  -32768 )
      {
        byte byte1 = (byte)( buffer[40+i] >> 8);
        byte byte2 = (byte)( buffer[40+i] % 128 );
        comment = comment + (char)byte1 + (char)byte2;
      }
    }

    if ( type == 1 || type == 0 ) //retrieved
    {
      data = new Vector( 9 );
      // Unlike getDataForVstats(int), these arrays come from the cleaned profiles, so they hold
      // only levels that are present.
      temperature_profile = buildObservedTemperatureProfile( 0 );
      vapor_profile = buildDewpointProfile( 0 );
      temperature_pressures = temperature_profile.getPressures();
      temperature_values = temperature_profile.getValues();
      vapor_pressures = vapor_profile.getPressures();
      vapor_values = vapor_profile.getValues();

      //pad the pressures and values
      float padded_temp_press[] = new float[200];
      Arrays.fill( padded_temp_press, -32768.0f );
      int profile_size = Math.min( temperature_pressures.length, 200 );
      for ( int i = 0; i < profile_size; i++ )
        padded_temp_press[i] = temperature_pressures[i];

      float padded_temp_values[] = new float[200];
      Arrays.fill( padded_temp_values, -32768.0f );
      profile_size = Math.min( temperature_values.length, 200 );
      for ( int i = 0; i < profile_size; i++ )
        padded_temp_values[i] = temperature_values[i];

      float padded_vapor_press[] = new float[200];
      Arrays.fill( padded_vapor_press, -32768.0f );
      profile_size = Math.min( vapor_pressures.length, 200 );
      for ( int i = 0; i < profile_size; i++ )
        padded_vapor_press[i] = vapor_pressures[i];

      float padded_vapor_values[] = new float[200];
      Arrays.fill( padded_vapor_values, -32768.0f );
      profile_size = Math.min( vapor_values.length, 200 );
      for ( int i = 0; i < profile_size; i++ )
        padded_vapor_values[i] = vapor_values[i];

      //create an array of missing data values
      float uncertainty[] = new float[padded_temp_press.length];
      Arrays.fill( uncertainty, -32768 );

      data.add( padded_temp_press );
      data.add( padded_temp_values );
      data.add( uncertainty );
      data.add( padded_vapor_press );
      data.add( padded_vapor_values );
      data.add( uncertainty );

      data.add( Float.valueOf( stnpress ) );
      data.add( Float.valueOf( tpw ) );
      data.add( Boolean.valueOf( qc_passed ) );
      data.add( comment );
    }
    else if ( type == 1000 ) //ecmwf 1000
    {
      data = new Vector( 10 );
      temperature_profile = buildECMWFTemperatureProfile( 0 );
      vapor_profile = buildECMWFDewpointProfile( 0 );
      temperature_pressures = temperature_profile.getPressures();
      temperature_values = temperature_profile.getValues();
      vapor_pressures = vapor_profile.getPressures();
      vapor_values = vapor_profile.getValues();

      //create an array of missing data values
      float uncertainty[] = new float[temperature_pressures.length];
      Arrays.fill( uncertainty, -32768 );

      float uncertainty_vapor[] = new float[vapor_pressures.length];
      Arrays.fill( uncertainty_vapor, -32768 );

      data.add( temperature_pressures );
      data.add( temperature_values );
      data.add( uncertainty );
      data.add( vapor_pressures );
      data.add( vapor_values );
      data.add( uncertainty_vapor );

      //pressure of the surface, tpw, quality flag, observation comment
      data.add( Float.valueOf( stnpress ) );
      data.add( Float.valueOf( tpw ) );
      data.add( Boolean.valueOf( qc_passed ) );
      data.add( comment );
    }
    else if ( type == 1001 ) //ncep 1001
    {
      data = new Vector( 10 );
      temperature_profile = buildAVNTemperatureProfile( 0 );
      vapor_profile = buildAVNDewpointProfile( 0 );
      temperature_pressures = temperature_profile.getPressures();
      temperature_values = temperature_profile.getValues();
      vapor_pressures = vapor_profile.getPressures();
      vapor_values = vapor_profile.getValues();

      //create an array of missing data values
      float uncertainty[] = new float[temperature_pressures.length];
      Arrays.fill( uncertainty, -32768 );

      float uncertainty_vapor[] = new float[vapor_pressures.length];
      Arrays.fill( uncertainty_vapor, -32768 );

      data.add( temperature_pressures );
      data.add( temperature_values );
      data.add( uncertainty );
      data.add( vapor_pressures );
      data.add( vapor_values );
      data.add( uncertainty_vapor );

      //pressure of the surface, tpw, quality flag, observation comment
      data.add( Float.valueOf( stnpress ) );
      data.add( Float.valueOf( tpw ) );
      data.add( Boolean.valueOf( qc_passed ) );
      data.add( comment );
    }
    else if ( type == 7 ) //raw profile
    {
      data = new Vector( 10 );
      temperature_profile = buildRawDryTemperatureProfile( 0 );
      temperature_pressures = temperature_profile.getPressures();
      temperature_values = temperature_profile.getValues();

      //create arrays of missing data values
      float missing_vapor[] = new float[temperature_pressures.length];
      // The missing vapor array is sized to the temperature pressures, which also fill the vapor
      // pressure slot.
      Arrays.fill( missing_vapor, -32768 );
      float uncertainty[] = new float[temperature_pressures.length];
      Arrays.fill( uncertainty, -32768 );

      data.add( temperature_pressures );
      data.add( temperature_values );
      data.add( uncertainty );
      data.add( temperature_pressures );
      data.add( missing_vapor );
      data.add( uncertainty );

      //pressure of the surface, tpw, quality flag, observation comment
      data.add( Float.valueOf( stnpress ) );
      data.add( Float.valueOf( tpw ) );
      data.add( Boolean.valueOf( qc_passed ) );
      data.add( comment );
    }

    return data;
  }

  /**
   * Get the pressure levels
   * The first 70 levels are stored as pressure x 1000, the rest as
   * pressure x 10.
   *
   * @return An array of floating point pressures in hPa.
   */
  private float[] getPressureLevels()
  {
    float pressure_value[] = new float[200];

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < pressure_value.length; i++ )
    {
      if ( buffer[1000 + i] ==  -32768 )
        pressure_value[i] = -32768;
      else
      {
        // Two scales fit the range of a short: levels 0 to 69 are stored in thousandths and the
        // rest in tenths. E.g. a stored 1234 is 1.234 at level 5 but 123.4 at level 100. The split
        // must match the pressure column in buildWetDataTable.
        if ( i < 70 )
          pressure_value[i] = (float)buffer[1000 + i] / (float)1000.0;
        else
          pressure_value[i] = (float)buffer[1000 + i] / (float)10.0;
      }
    }

    return pressure_value;
  }

  /**
   * Get the ECMWF pressure levels.
   * Pressures are stored as pressure x 10.
   *
   * @return An array of floating point pressures in hPa.
   */
  private float[] getECMWFPressureLevels()
  {
    float pressure_value[] = new float[200];

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < pressure_value.length; i++ )
    {
      // ECMWF levels use tenths throughout, with no split like the retrieved levels.
      if ( buffer[3200 + i] ==  -32768 )
        pressure_value[i] = -32768;
      else
        pressure_value[i] = (float)buffer[3200 + i] / (float)10.0;
    }

    return pressure_value;
  }

  /**
   * Get the AVN pressure levels.
   * Pressures are stored as pressure x 10.
   *
   * @return An array of floating point pressures in hPa.
   */
  private float[] getAVNPressureLevels()
  {
    float pressure_value[] = new float[200];

    //loop through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < pressure_value.length; i++ )
    {
      if ( buffer[4400 + i] ==  -32768 )
        pressure_value[i] = -32768;
      else
        pressure_value[i] = (float)buffer[4400 + i] / (float)10.0;
    }

    return pressure_value;
  }

  /**
   * Returns the retrieved water vapor pressures.
   * Water vapor is stored as the log of water vapor pressure x 1024.
   *
   * @return An array of floating point vapor pressures in hPa.
   */
  private float[] getWaterVaporPressures()
  {
    float water_vapor_pressure_value[] = new float[200];

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < water_vapor_pressure_value.length; i++ )
    {
      // This uses the same log encoding at offset 1200 and feeds only getTPW.
      if ( buffer[1200 + i] ==  -32768 )
        water_vapor_pressure_value[i] = -32768;
      else
        water_vapor_pressure_value[i] = (float)Math.exp( (float)buffer[1200 + i] / (float)1024.0 );
    }
    return water_vapor_pressure_value;
  }

  /**
   * Get the ECMWF water vapor pressures.
   * <p>
   * ECMWF water vapor pressure is stored as water vapor pressure x 10.
   *
   * @return An array of floating point pressures in hPa.
   */
  private float[] getECMWFWaterVaporPressures()
  {
    float water_vapor_pressure_value[] = new float[200];

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < water_vapor_pressure_value.length; i++ )
    {
      if ( buffer[3400 + i] ==  -32768 )
        water_vapor_pressure_value[i] = -32768;
      else
        water_vapor_pressure_value[i] = (float)( (float)buffer[3400 + i] / (float)10.0 );
    }

    return water_vapor_pressure_value;
  }

  /**
   * Gets the avn water vapor pressures.
   * <p>
   * AVN water vapor pressure is stored as water vapor pressure x 10.
   *
   * @return An array of floating point pressures in hPa.
   */
  private float[] getAVNWaterVaporPressures()
  {
    float water_vapor_pressure_value[] = new float[200];

    //loop through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < water_vapor_pressure_value.length; i++ )
    {
      if ( buffer[4600 + i] ==  -32768 )
        water_vapor_pressure_value[i] = -32768;
      else
        water_vapor_pressure_value[i] = (float)( (float)buffer[4600 + i] / (float)10.0 );
    }

    return water_vapor_pressure_value;
  }

  /**
   * Returns the retrieved temperatures.
   * Temperatures are stored as temperature x 64.  Values below the surface
   * are set to missing.
   *
   * @return An array of floating point readings in K.
   */
  private float[] getRetrievedTemps()
  {
    float temp_value[] = new float[200];
    float pressure_value[] = getPressureLevels();
    // Levels whose pressure exceeds the surface pressure lie below the surface and are set to
    // missing. When the surface pressure is itself missing, nothing is masked.
    float surface_pressure = getSurfacePressure();

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < temp_value.length; i++ )
    {
      // Temperatures are stored as K x 64, e.g. 15000 gives 234.375 K.
      if ( buffer[1400 + i] ==  -32768 )
        temp_value[i] = -32768;
      else
        temp_value[i] = (float)buffer[1400 + i] / (float)64.0;

      //set below surface values to -32768.0
      if ( surface_pressure != -32768 &&
           pressure_value[i] > surface_pressure )
        temp_value[i] = -32768;
    }

    return temp_value;
  }

  /**
   * Get the temperatures.
   * Temperatures are stored as temperature x 64.
   *
   * @return An array of floating point readings in K.
   */
  private float[] getECMWFTemps()
  {
    float temp_value[] = new float[200];
    float pressure_value[] = getECMWFPressureLevels();
    // Masking uses this source's own pressure levels but the surface pressure of the retrieved
    // levels.
    float surface_pressure = getSurfacePressure();

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < temp_value.length; i++ )
    {
      if ( buffer[3000 + i] ==  -32768 )
        temp_value[i] = -32768;
      else
        temp_value[i] = (float)buffer[3000 + i] / (float)64.0;

      //set below surface values to -32768.0
      if ( surface_pressure != -32768 &&
           pressure_value[i] > surface_pressure )
        temp_value[i] = -32768;
    }

    return temp_value;
  }

  /**
   * Returns the AVN temperatures.
   * Temperatures are stored as temperature x 64.
   *
   * @return An array of floating point readings in K.
   */
  private float[] getAVNTemps()
  {
    float temp_value[] = new float[200];
    float pressure_value[] = getAVNPressureLevels();
    float surface_pressure = getSurfacePressure();

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < temp_value.length; i++ )
    {
      if ( buffer[4200 + i] ==  -32768 )
        temp_value[i] = -32768;
      else
        temp_value[i] = (float)buffer[4200 + i] / (float)64.0;

      //set below surface values to -32768.0
      if ( surface_pressure != -32768 &&
           pressure_value[i] > surface_pressure )
        temp_value[i] = -32768;
    }

    return temp_value;
  }

  /**
   * Returns the retrieved water vapor.
   * <p>
   * Water vapor is stored as log of the value x 1024.  Values below 0.001
   * and values below the surface are set to missing.
   *
   * @return An array of floating point water vapors.
   */
  private float[] getRetrievedWaterVapor()
  {
    float wv_value[] = new float[200];
    float pressure_value[] = getPressureLevels();
    float surface_pressure = getSurfacePressure();

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < wv_value.length; i++ )
    {
      if ( buffer[2000 + i] ==  -32768 )
        wv_value[i] = -32768;
      else
        wv_value[i] = (float)Math.exp( (float)buffer[2000 + i] / (float)1024.0 );

      //set values under 0.001 to -32768.0
      if( wv_value[i] < 0.001f )
        wv_value[i] = -32768;

      //set below surface values to -32768.0
      if ( surface_pressure != -32768 &&
           pressure_value[i] > surface_pressure )
        wv_value[i] = -32768;
    }

    return wv_value;
  }

  /**
   * Get the ECMWF vapor.
   * Water vapor is stored as 1024 times the log of the value.  Values below
   * 0.001 and values below the surface are set to missing.
   *
   * @return An array of floating point water vapors.
   */
  private float[] getECMWFWaterVapor()
  {
    float wv_value[] = new float[200];
    //use the ECMWF pressures to find values below the surface
    float pressure_value[] = getECMWFPressureLevels();
    float surface_pressure = getSurfacePressure();

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < wv_value.length; i++ )
    {
      if ( buffer[4000 + i] ==  -32768 )
        wv_value[i] = -32768;
      else
        wv_value[i] = (float)Math.exp( (float)buffer[4000 + i] / (float)1024.0 );

      //set values under 0.001 to -32768.0
      if( wv_value[i] < 0.001f )
        wv_value[i] = -32768;

      //set below surface values to -32768.0
      if ( surface_pressure != -32768 &&
           pressure_value[i] > surface_pressure )
        wv_value[i] = -32768;
    }

    return wv_value;
  }

  /**
   * Get the AVN water vapor.
   * AVN water vapor is stored as 1024 times the log of the value.
   * Values below 0.001 and values below the surface are set to missing.
   * @return An array of floating point water vapors.
   */
  private float[] getAVNWaterVapor()
  {
    float wv_value[] = new float[200];
    float pressure_value[] = getAVNPressureLevels();
    float surface_pressure = getSurfacePressure();

    //loop through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < wv_value.length; i++ )
    {
      if ( buffer[5200 + i] ==  -32768 )
        wv_value[i] = -32768;
      else
        wv_value[i] = (float)Math.exp( (float)buffer[5200 + i] / (float)1024.0 );

      //set values under 0.001 to -32768.0
      if( wv_value[i] < 0.001f )
        wv_value[i] = -32768;

      //set below surface values to -32768.0
      if ( surface_pressure != -32768 &&
           pressure_value[i] > surface_pressure )
        wv_value[i] = -32768;
    }

    return wv_value;
  }

  /**
   * Returns the retrieved dewpoints.
   *
   * @return An array of floating point dewpoints in K.
   */
  private float[] getRetrievedDewpoints()
  {
    float dewpoint_value[] = new float[200];
    //use the retrieved water vapor
    float wv_value[] = getRetrievedWaterVapor();
    //also take in the retrieved pressures
    float pressure_value[] = getPressureLevels();

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < dewpoint_value.length; i++ )
    {
      // Missing vapor gives a missing dewpoint, and that includes values masked as under 0.001 or
      // below the surface. Each vapor value is paired with the pressure at the same level.
      if ( wv_value[i] == -32768 )
        dewpoint_value[i] = -32768;
      else
        dewpoint_value[i] = EdgeUtils.convertToDewPoint( wv_value[i], pressure_value[i] );
    }

    return dewpoint_value;
  }

  /**
   * Get the ECMWF dewpoints.
   *
   * @return An array of floating point dewpoints in K.
   */
  private float[] getECMWFDewpoints()
  {
    float dewpoint_value[] = new float[200];

    //can use the ECMWF water vapor and pressure for this conversion
    float wv_value[] = getECMWFWaterVapor();
    float pressure_value[] = getECMWFPressureLevels();

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < dewpoint_value.length; i++ )
    {
      if ( wv_value[i] == -32768 )
        dewpoint_value[i] = -32768;
      else
        dewpoint_value[i] = EdgeUtils.convertToDewPoint( wv_value[i], pressure_value[i] );
    }

    return dewpoint_value;
  }

  /**
   * Get the AVN Dewpoints.
   *
   * @return An array of floating point readings in K.
   */
  private float[] getAVNDewpoints()
  {
    float dewpoint_value[] = new float[200];

    //can use the AVN water vapor and pressure for this conversion
    float wv_value[] = getAVNWaterVapor();
    float pressure_value[] = getAVNPressureLevels();

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < dewpoint_value.length; i++ )
    {
      if ( wv_value[i] == -32768 )
        dewpoint_value[i] = -32768;
      else
        dewpoint_value[i] = EdgeUtils.convertToDewPoint( wv_value[i], pressure_value[i] );
    }

    return dewpoint_value;
  }

  /**
   * Returns the raw pressure levels.
   *
   * @return An array of raw pressures.
   */
  private float[] getRawPressureLevels()
  {
    float raw_pressure_value[] = new float[200];

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < raw_pressure_value.length; i++ )
    {
      if ( buffer[2400 + i] ==  -32768 )
        raw_pressure_value[i] = -32768;
      else if ( i < 80 )
        raw_pressure_value[i] = (float)buffer[2400 + i] / (float)1000.0;
      else
        raw_pressure_value[i] = (float)buffer[2400 + i] / (float)10.0;
    }

    return raw_pressure_value;
  }

  /**
   * Returns the raw temperatures.
   *
   * @return An array of floating point temperatures.
   */
  private float[] getRawTemps()
  {
    float temp_value[] = new float[200];

    //go through the 200 element array and assign floating point numbers to it
    for ( int i = 0; i < temp_value.length; i++ )
    {
      if ( buffer[2600 + i] ==  -32768 )
        temp_value[i] = -32768;
      else
        temp_value[i] = (float)buffer[2600 + i] / (float)64.0;
    }

    return temp_value;
  }
    /**
   * Returns total precipitable water calculated from the retrieved water
   * vapor and the retrieved water vapor pressures.
   *
   * @return The total precipitable water calculation.
   * @see EdgeUtils
   */
  private float getTPW()
  {
    // The retrieved vapor and the vapor pressures are passed level by level, and both arrays have
    // 200 entries.
    return EdgeUtils.calculateTPW( getRetrievedWaterVapor(), getWaterVaporPressures(), -32768, -32768 );
  }

  /**
   * Returns a Vector of data where each element is a Vector of rows containing
   * significant data from this data group.  The number of elements in the
   * vector should be small, usually no more than five data items, one for each
   * Vector of rows..
   *
   * @return The significant information about this data group.
   */
  public Vector getGroupCollocationInfo()
  {
    Vector info = new Vector();

    // A record without data gives an empty Vector. Otherwise there is one row of five cells: name,
    // latitude, longitude, date, and time with Z appended.
    if ( containsData() )
    {
      Vector group_info = new Vector( 5 );
      group_info.add( getGroupDescription() );
      group_info.add( EdgeUtils.twoDigits( getLatitude() ) );
      group_info.add( EdgeUtils.twoDigits( getLongitude() ) );
      group_info.add( getDateString() );
      group_info.add( getTimeString() + " Z" );
      info.add( group_info );
    }

    return info;
  }

  /**
   * Returns a Vector of profiles that can be transferred to the graph and map
   * for display.
   *
   * @return The array of profiles with the information needed to plot this
   * profile, such as a pressure array, a value array, a label, a color, and a
   * unique identifying number for the profile.
   */
  public Vector getProfileData()
  {
    // Each getter builds new profiles, so changing their pressures below affects only the returned
    // objects.
    Profile[] temperature_profiles = getTemperatureProfiles();
    Profile[] dewpoint_profiles    = getDewpointProfiles();
    Profile[] vapor_profiles       = getWaterVaporProfiles();
    float pres;
    float new_press;

    Vector profile_data = new Vector( 3 );

    for ( int i = 0; i < temperature_profiles.length; i++ )
    {
      if ( temperature_profiles[i] != null )
      {
        for ( int j = 0; j < temperature_profiles[i].getNumberOfPoints(); j++ )
        {
          pres = temperature_profiles[i].getPressure( j );
          // Pressures are truncated, not rounded: under 1 hPa to two decimals, under 10 to one,
          // and otherwise to whole numbers. E.g. 0.4567 gives 0.45, 5.678 gives 5.6 and 123.9
          // gives 123.
          if ( pres < 1.0f )
            new_press = (float)( (int)( pres * (float) 100.0 ) ) / (float)100.0;
          else if ( pres < 10.0f )
            new_press = (float)( (int)( pres * (float) 10.0 ) ) / (float)10.0;
          else
            new_press = (float)( (int)( pres ) ) / (float)1.0;

          temperature_profiles[i].setPressure( j, new_press );
        }
      }
    }

    profile_data.add( temperature_profiles );

    // All three arrays have four entries, so the temperature length serves for each loop.
    for ( int i = 0; i < temperature_profiles.length; i++ )
    {
      if ( dewpoint_profiles[i] != null )
      {
        for ( int j = 0; j < dewpoint_profiles[i].getNumberOfPoints(); j++ )
        {
          pres = dewpoint_profiles[i].getPressure( j );
          if ( pres < 1.0f )
            new_press = (float)( (int)( pres * (float) 100.0 ) ) / (float)100.0;
          else if ( pres < 10.0f )
            new_press = (float)( (int)( pres * (float) 10.0 ) ) / (float)10.0;
          else
            new_press = (float)( (int)( pres ) ) / (float)1.0;

          dewpoint_profiles[i].setPressure( j, new_press );
        }
      }
    }

    profile_data.add( dewpoint_profiles );

    for ( int i = 0; i < temperature_profiles.length; i++ )
    {
      if ( vapor_profiles[i] != null )
      {
        for ( int j = 0; j < vapor_profiles[i].getNumberOfPoints(); j++ )
        {
          pres = vapor_profiles[i].getPressure( j );
          if ( pres < 1.0f )
            new_press = (float)( (int)( pres * (float) 100.0 ) ) / (float)100.0;
          else if ( pres < 10.0f )
            new_press = (float)( (int)( pres * (float) 10.0 ) ) / (float)10.0;
          else
            new_press = (float)( (int)( pres ) ) / (float)1.0;

          vapor_profiles[i].setPressure( j, new_press );
        }
      }
    }

    profile_data.add( vapor_profiles );

    return profile_data;
  }

  /**
   * Returns a Vector of JLabels which get loaded into a TableDisplayPanel
   * on a DataGroupFrame.
   *
   * @return A Vector of information to display about this group.
   */
  public Vector getDataGroupData()
  {
    Vector data_group_data = null;

    // This returns null, not an empty Vector, when the record has no data.
    if ( contains_data )
    {
      data_group_data = new Vector();
      data_group_data.add( new JLabel( " " ) );
      data_group_data.add( new JLabel( "<html><font size=+1><bold>" +
                                       getGroupDescription() + "</bold></font></html>" ) );
      data_group_data.add( new JLabel( " " ) );

      //get parameters
      Vector parameters = buildParameterTable();
      for ( int i = 0; i < parameters.size(); i++ )
        data_group_data.add( parameters.elementAt( i ) );

      //get level data
      Vector wet_data = buildWetDataTable();
      for ( int i = 0; i < wet_data.size(); i++ )
        data_group_data.add( wet_data.elementAt( i ) );
    }

    return data_group_data;
  }

  /**
   * Builds the table with the parameter values displayed inside.
   * <p>
   * The rows show the quality flag, the ~100 hPa pressure, latitude and
   * longitude, the perigee point, the file stamp, the version strings and
   * the terrain type.
   *
   * @return A vector of elements to that can be put together into one panel.
   */
  private Vector buildParameterTable()
  {
    Vector parameters = new Vector();
    //first add column headers
    Vector column_labels = new Vector();
    column_labels.add( "" );
    column_labels.add( "" );

    //add parameters
    Vector row_for_table;
    Vector table_rows = new Vector();

    //quality flag
    row_for_table = new Vector( 2 );
    row_for_table.add( "Quality Flag" );
    // These are the same codes getQCFlag reads, but a value other than 0 or 1 is shown as
    // undefined here rather than as passed.
    if ( buffer[13] == 0 )
      row_for_table.add( "Passed" );
    else if ( buffer[13] == 1 )
      row_for_table.add( "Failed" );
    else
      row_for_table.add( "Undefined: " + buffer[13] );
    table_rows.add( row_for_table );

    //empty spot
    row_for_table = new Vector( 2 );
    row_for_table.add( " " );
    row_for_table.add( " " );
    table_rows.add( row_for_table );

    //100 hPa Pressure
    row_for_table = new Vector( 2 );
    row_for_table.add( "~100 hPa Pressure" );
    // When the value is missing, this row gets only its label and the table shows an empty second
    // cell.
    if ( buffer[2] != -32768 )
      row_for_table.add( "" + (float)( buffer[2] / 10.0 ) + " hPa" );
    table_rows.add( row_for_table );

    //100 hPa Latitude
    row_for_table = new Vector( 2 );
    row_for_table.add( "~100 hPa Latitude" );
    if ( buffer[3] != -32768 )
      row_for_table.add( "" + EdgeUtils.twoDigits( (float)( buffer[3] / 128.0 ) ) );
    table_rows.add( row_for_table );

    //100 hPa Longitude
    row_for_table = new Vector( 2 );
    row_for_table.add( "~100 hPa Longitude" );
    if ( buffer[4] != -32768 )
      row_for_table.add( "" + EdgeUtils.twoDigits( (float)( buffer[4] / 128.0 ) ) );
    table_rows.add( row_for_table );

    //Latitude of Perigee Point
    row_for_table = new Vector( 2 );
    row_for_table.add( "Latitude of Perigee Point" );
    if ( buffer[10] != -32768 )
      row_for_table.add( "" + ( EdgeUtils.twoDigits(buffer[10] / 128.0f) ) + " deg" );
    else
      row_for_table.add( "not available" );
    table_rows.add( row_for_table );

    //Longitude of Perigee Point
    row_for_table = new Vector( 2 );
    row_for_table.add( "Longitude of Perigee Point" );
    if ( buffer[11] != -32768 )
      row_for_table.add( "" + ( EdgeUtils.twoDigits( buffer[11] / 128.0f ) ) + " deg" );
    else
      row_for_table.add( "not available" );
    table_rows.add( row_for_table );

    //empty spot
    row_for_table = new Vector( 2 );
    row_for_table.add( " " );
    row_for_table.add( " " );
    table_rows.add( row_for_table );

    //File Stamp
    row_for_table = new Vector( 2 );
    row_for_table.add( "File Stamp" );
    String fs = "";
    // Each short holds one character here, whereas the comment in getDataForVstats packs two per
    // short. Missing shorts are skipped.
    for ( int i = 0; i < 24; i++ )
    {
      //check to see if equal to missing data!!!
      if ( buffer[ 17 + i ] !=  -32768 )
      {
        fs = fs + (char) buffer[17+i];
      }
    }
    row_for_table.add( fs );
    table_rows.add( row_for_table );

    //first version string
    row_for_table = new Vector( 2 );
    row_for_table.add( "Version" );
    String v = "";
    for ( int i = 0; i < 10; i++ )
    {
      //check to see if equal to missing data!!!
      if ( buffer[ 41 + i ] != -32768 )
      {
        v = v + (char) buffer[41+i];
      }
    }
    row_for_table.add( v );
    table_rows.add( row_for_table );

    //second version string
    row_for_table = new Vector( 2 );
    row_for_table.add( "Version" );
    v = "";
    for ( int i = 0; i < 30; i++ )
    {
      //check to see if equal to missing data!!!
      if ( buffer[ 51 + i ] != -32768 )
      {
        v = v + (char) buffer[51+i];
      }
    }
    row_for_table.add( v );
    table_rows.add( row_for_table );

    //empty spot
    row_for_table = new Vector( 2 );
    row_for_table.add( " " );
    row_for_table.add( " " );
    table_rows.add( row_for_table );

    //Terrain
    row_for_table = new Vector( 2 );
    row_for_table.add( "Terrain" );
    if ( buffer[81] == 0 )
      row_for_table.add( "0: Ocean, including islands but no lakes" );
    else if ( buffer[81] == 1 )
      row_for_table.add( "1: Land, inclusive of lakes and ice shelfs" );
    else
      row_for_table.add( "Undefined: " + buffer[81] );
    table_rows.add( row_for_table );

    //empty spot
    row_for_table = new Vector( 2 );
    row_for_table.add( " " );
    row_for_table.add( " " );
    table_rows.add( row_for_table );

    //empty spot
    row_for_table = new Vector( 2 );
    row_for_table.add( " " );
    row_for_table.add( " " );
    table_rows.add( row_for_table );

    JTable table = new JTable( table_rows, column_labels );
    table.setShowHorizontalLines( false );
    table.setShowVerticalLines( false );
    // With auto-resize off, columns keep the preferred widths set on the next line.
    table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    EdgeUtils.adjustTableColumnPreferredWidths( table, 10 );

    //string description of the group
    JPanel description_panel = new JPanel();
    description_panel.setBackground( Color.white );
    description_panel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
    description_panel.add( table );
    parameters.add( description_panel );

    return parameters;
  }

  /**
   * Builds the table with the level data values displayed inside.
   *
   * @return A vector of elements to that can be put together into one panel.
   */
  public Vector buildWetDataTable()
  {
    Vector level_data = new Vector();

    level_data.add( new JLabel( " " ) );
    level_data.add( new JLabel( "<html><font size=+1><bold>" +
                                     "Level Data" + "</bold></font></html>" ) );

    //add column headers
    Vector column_labels = new Vector();
    column_labels.add( "Altitude" );
    column_labels.add( "Pressure" );
    column_labels.add( "Geopotential\nHeight" );
    column_labels.add( "Temperature" );
    column_labels.add( "ECMWF\nTemps" );
    column_labels.add( "AVN\nTemps" );
    column_labels.add( "Altitude of\nWV Profile" );
    column_labels.add( "ECMWF WV\nPressures" );
    column_labels.add( "AVN WV\nPressures" );
    column_labels.add( "Water Vapor\nPressures" );
    column_labels.add( "ECMWF Vapor\nPressures" );
    column_labels.add( "AVN Vapor\nPressures" );
    column_labels.add( "WVMR" );
    column_labels.add( "ECMWF\nWVMR" );
    column_labels.add( "AVN\nWVMR" );
    column_labels.add( "Relative\nHumidity" );
    column_labels.add( "ECMWF\nRH" );
    column_labels.add( "AVN\nRH" );
    column_labels.add( "Specific\nHumidity" );
    column_labels.add( "ECMWF\nSPH" );
    column_labels.add( "AVN\nSPH" );
    column_labels.add( "Refractivity" );
    column_labels.add( "Dry\nPressures" );
    column_labels.add( "Dry\nTemps" );
    column_labels.add( "Latitude" );
    column_labels.add( "Longitude" );

    //add level data
    Vector row_for_table;
    Vector table_rows = new Vector();

    // There is one row per level, 200 rows in all. Every column adds exactly one cell, a value or
    // a blank, so the cells stay under the 26 headers above in the same order. Adding or removing
    // a column means changing both lists together.
    for ( int i = 0; i < 200; i++ )
    {
      row_for_table = new Vector( 11 );
      //altitude
      if ( buffer[200+i] !=  -32768 )
      {
        // Altitude is stored in hundredths, e.g. 12345 gives 123.45.
        float meter_value = (float)( buffer[200+i] / 100.0 );
        row_for_table.add( EdgeUtils.twoDigits( meter_value ) );
      }
      else
        row_for_table.add( " " );

      //pressure
      if ( buffer[1000+i] !=  -32768 )
      {
        // This uses the same split as getPressureLevels: thousandths below index 70 and tenths
        // from 70 on.
        if ( i < 70 )
          row_for_table.add( EdgeUtils.fourDigits( (float)( buffer[1000+i] / 1000.0 ) ) );
        else
          row_for_table.add( EdgeUtils.oneDigit( (float)( buffer[1000+i] / 10.0 ) ) );
      }
      else
        row_for_table.add( " " );

      //geopotential height
      if ( buffer[800+i] !=  -32768 )
      {
        float meter_value = (float)( buffer[800+i] / 100.0 );
        row_for_table.add( EdgeUtils.twoDigits( meter_value ) );
      }
      else
        row_for_table.add( " " );

      //retrieved temperatures
      if ( buffer[1400+i] !=  -32768 )
      {
        float temp_value = (float)( buffer[1400+i] / 64.0 );
        row_for_table.add( EdgeUtils.twoDigits( temp_value ) );
      }
      else
        row_for_table.add( " " );

      //ECMWF temperature
      if ( buffer[3000+i] !=  -32768 )
      {
        float temp_value = (float)( buffer[3000+i] / 64.0 );
        row_for_table.add( EdgeUtils.twoDigits( temp_value ) );
      }
      else
        row_for_table.add( " " );

      //AVN temperature
      if ( buffer[4200+i] !=  -32768 )
      {
        float temp_value = (float)( buffer[4200+i] / 64.0 );
        row_for_table.add( EdgeUtils.twoDigits( temp_value ) );
      }
      else
        row_for_table.add( " " );

      //altitude of water vapor profile
      if ( buffer[2800+i] !=  -32768 )
      {
        float temp_value = (float)( buffer[2800+i] / 64.0 );
        row_for_table.add( EdgeUtils.twoDigits( temp_value ) );
      }
      else
        row_for_table.add( " " );

      //ECMWF water vapor pressure
      if ( buffer[3200+i] != -32768 )
      {
        float ewvp = buffer[3200+i] / 10.0f;
        row_for_table.add( EdgeUtils.oneDigit( ewvp ) );
      }
      else
        row_for_table.add( " " );

      //AVN water vapor pressure
      if ( buffer[4400+i] != -32768 )
      {
        float awvp = buffer[4400+i] / 10.0f;
        row_for_table.add( EdgeUtils.oneDigit( awvp ) );
      }
      else
        row_for_table.add( " " );

      //water vapor retrieved vapor pressure
      if ( buffer[1200+i] !=  -32768 )
      {
        float vapor_value = (float)Math.exp( buffer[1200+i] / 1024.f );
        row_for_table.add( EdgeUtils.fourDigits( vapor_value ) );
      }
      else
        row_for_table.add( " " );

       //ECMWF water vapor pressure
      if ( buffer[3400+i] !=  -32768 )
      {
        // In the ECMWF and AVN moisture columns, -1000 is shown as the word Negative instead of
        // being converted.
        if ( buffer[3400+i] == -1000 )
          row_for_table.add( "Negative" );
        else
        {
          float vapor_value = (float)( Math.exp( buffer[3400+i] / (float)1024.0 ) );
          row_for_table.add( EdgeUtils.fourDigits( vapor_value ) );
        }
      }
      else
        row_for_table.add( " " );

      //AVN water vapor pressure
      if ( buffer[4600+i] !=  -32768 )
      {
        if ( buffer[4600+i] == -1000 )
          row_for_table.add( "Negative" );
        else
        {
          float vapor_value = (float)( Math.exp( buffer[4600+i] / (float)1024.0 ) );
          row_for_table.add( EdgeUtils.fourDigits( vapor_value ) );
        }
      }
      else
        row_for_table.add( " " );

      //WVMR
      if ( buffer[2000+i] !=  -32768 )
      {
        row_for_table.add( EdgeUtils.fourDigits(
          (float)Math.exp( buffer[2000+i] / (float)1024.0 ) ) );
      }
      else
        row_for_table.add( " " );

      //ECMWF WVMR
      if ( buffer[4000+i] !=  -32768 )
      {
        row_for_table.add( EdgeUtils.fourDigits(
          (float)( Math.exp( buffer[4000+i] / (float)1024.0 ) ) ) );
      }
      else
        row_for_table.add( " " );

      //AVN WVMR
      if ( buffer[5200+i] !=  -32768 )
      {
        row_for_table.add( EdgeUtils.fourDigits(
          (float)( Math.exp( buffer[5200+i] / (float)1024.0 ) ) ) );
      }
      else
        row_for_table.add( " " );

      //Retrieved relative humidity
      if ( buffer[1800+i] !=  -32768 )
      {
        float relative_value = (float)Math.exp( buffer[1800+i] / 1024.f );
        row_for_table.add( EdgeUtils.fourDigits( relative_value ) );
      }
      else
        row_for_table.add( " " );

      //ECMWF relative humidity
      if ( buffer[3800+i] !=  -32768 )
      {
        if ( buffer[3800+i] == -1000 )
          row_for_table.add( "Negative" );
        else
        {
          float relative_value = (float)( Math.exp( buffer[3800+i] / (float)1024.0 ) );
          row_for_table.add( EdgeUtils.fourDigits( relative_value ) );
        }
      }
      else
        row_for_table.add( " " );

      //AVN relative humidity
      if ( buffer[5000+i] !=  -32768 )
      {
        if ( buffer[5000+i] == -1000 )
          row_for_table.add( "Negative" );
        else
        {
          float relative_value = (float)( Math.exp( buffer[5000+i] / (float)1024.0 ) );
          row_for_table.add( EdgeUtils.fourDigits( relative_value ) );
        }
      }
      else
        row_for_table.add( " " );

      //Specific humidity
      if ( buffer[1600+i] !=  -32768 )
      {
        row_for_table.add( EdgeUtils.fourDigits(
          (float)Math.exp( buffer[1600+i] / (float)1024.0 ) ) );
      }
      else
        row_for_table.add( " " );

      //ECMWF specific humidity
      if ( buffer[3600+i] !=  -32768 )
      {
        if ( buffer[3600+i] == -1000 )
          row_for_table.add( "Negative" );
        else
        {
          row_for_table.add( EdgeUtils.fourDigits(
            (float)( Math.exp( buffer[3600+i] / (float)1024.0 ) ) ) );
        }
      }
      else
        row_for_table.add( " " );

      //AVN specific humidity
      if ( buffer[4800+i] !=  -32768 )
      {
        if ( buffer[4800+i] == -1000 )
          row_for_table.add( "Negative" );
        else
        {
          row_for_table.add( EdgeUtils.fourDigits(
            (float)( Math.exp( buffer[4800+i] / (float)1024.0 ) ) ) );
        }
      }
      else
        row_for_table.add( " " );

      //Refractivity
      if ( buffer[2200+i] !=  -32768 )
      {
        // Refractivity splits at index 80: thousandths below it and tenths from it on.
        if ( i < 80 )
          row_for_table.add( EdgeUtils.fourDigits( (float)( buffer[2200+i] / 1000.0 ) ) );
        else
          row_for_table.add( EdgeUtils.oneDigit( (float)( buffer[2200+i] / 10.0 ) ) );
      }
      else
        row_for_table.add( " " );

      //dry profiles pressure
      if ( buffer[2400+i] != -32768 )
      {
        if ( i < 80 )
          row_for_table.add( EdgeUtils.fourDigits( (float)( buffer[2400+i] / 1000.0 ) ) );
        else
          row_for_table.add( EdgeUtils.oneDigit( (float)( buffer[2400+i] / 10.0 ) ) );
      }
      else
        row_for_table.add( " " );

      //dry profiles temperature
      if ( buffer[2600+i] !=  -32768 )
      {
        row_for_table.add( EdgeUtils.twoDigits( buffer[2600+i] / 64.0f )  );
      }
      else
        row_for_table.add( " " );

      //Latitude
      if ( buffer[400+i] !=  -32768 )
        row_for_table.add( EdgeUtils.oneDigit( (float)( buffer[400+i] / 128.0 ) ) );
      else
        row_for_table.add( " " );

      //Longitude
      if ( buffer[600+i] !=  -32768 )
        row_for_table.add( EdgeUtils.oneDigit( (float)( buffer[600+i] / 128.0 ) ) );
      else
        row_for_table.add( " " );

      table_rows.add( row_for_table );
    }

    JTable table = new JTable( table_rows, column_labels );
    table.setShowHorizontalLines( true );
    table.setShowVerticalLines( true );
    table.setGridColor( Color.gray );
    table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

    //use multi-line header renderers
    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
    Enumeration columns = table.getColumnModel().getColumns();
    while ( columns.hasMoreElements() )
      ( (TableColumn) columns.nextElement() ).setHeaderRenderer( renderer );

    //set column widths
    EdgeUtils.adjustTableColumnPreferredWidths( table, 5 );

    //text panel
    JPanel text_panel = new JPanel();
    text_panel.setBackground( Color.white );
    text_panel.setLayout( new BorderLayout() );
    // The header is added by hand because the table sits in a plain panel rather than a scroll
    // pane, which would otherwise supply it.
    text_panel.add( table.getTableHeader(), BorderLayout.PAGE_START );
    text_panel.add( table, BorderLayout.CENTER );

    //add the text panel
    JPanel holder = new JPanel();
    holder.setBackground( Color.white );
    holder.setLayout( new FlowLayout( FlowLayout.LEFT ) );
    holder.add( text_panel );

    level_data.add( holder );

    return level_data;
  }

  /**
   * Saves this object into an external file.
   *
   * @param out  The ObjectOutput stream which writes this to a file.
   * @exception IOException  If an I/O error has occurred.
   */
  public void writeExternal( ObjectOutput out )
    throws IOException
  {
    //store this into a hash map and write that out
    HashMap h = new HashMap();

    // Fields go into a HashMap keyed by field name, with primitives boxed. readExternal sets only
    // the keys it finds, so a missing key keeps the default from the no-argument constructor.
    h.put( "window_name", window_name );
    h.put( "data_group_name", data_group_name );
    h.put( "group_number", group_number );
    h.put( "data_group_type", data_group_type );
    h.put( "is_baseline_group", is_baseline_group );
    h.put( "contains_data", contains_data );
    h.put( "buffer", buffer );
    // The temporary file names are saved, but the streams and small buffers are not. The files
    // must still exist for the display checks after reading, and extraction cannot continue
    // without prepareForDataExtraction.
    h.put( "contains_data_filename", contains_data_filename );
    h.put( "date_filename", date_filename );
    h.put( "time_filename", time_filename );
    h.put( "lat_filename", lat_filename );
    h.put( "lon_filename", lon_filename );
    h.put( "qc_filename", qc_filename );
    h.put( "number_of_records", number_of_records );
    h.put( "buffer_index", buffer_index );
    h.put( "display_record", display_record );
    h.put( "availability_bit_set", availability_bit_set );
    h.put( "qc_bit_set", qc_bit_set );

    //write out the hashmap
    out.writeObject( h );
  }

  /**
   * Reads this object from an external file.
   *
   * @param in The ObjectInput stream readin this from a file.
   * @exception IOException  If an I/O error has occurred.
   * @exception ClassNotFoundException  If the specific class could not be found.
   */
  public void readExternal( ObjectInput in )
    throws IOException, ClassNotFoundException
  {
    // Keys must match those written in writeExternal, and a value of another type throws
    // ClassCastException.
    HashMap h = (HashMap)in.readObject();

    //set the variables that are in the hashmap
    if ( h.containsKey( "window_name" ) )
      window_name = (String)h.get( "window_name" );
    if ( h.containsKey( "data_group_name" ) )
      data_group_name = (String)h.get( "data_group_name" );
    if ( h.containsKey( "group_number" ) )
      group_number = ( (Integer)h.get( "group_number" ) ).intValue();
    if ( h.containsKey( "data_group_type" ) )
      data_group_type = ( (Integer)h.get( "data_group_type" ) ).intValue();
    if ( h.containsKey( "is_baseline_group" ) )
      is_baseline_group = ( (Boolean)h.get( "is_baseline_group" ) ).booleanValue();
    if ( h.containsKey( "contains_data" ) )
      contains_data = ( (Boolean)h.get( "contains_data" ) ).booleanValue();
    // A restored buffer lets the getters work without reading the data file again.
    if ( h.containsKey( "buffer" ) )
      buffer = (short[])h.get( "buffer" );
    if ( h.containsKey( "contains_data_filename" ) )
      contains_data_filename = (String)h.get( "contains_data_filename" );
    if ( h.containsKey( "date_filename" ) )
      date_filename = (String)h.get( "date_filename" );
    if ( h.containsKey( "time_filename" ) )
      time_filename = (String)h.get( "time_filename" );
    if ( h.containsKey( "lat_filename" ) )
      lat_filename = (String)h.get( "lat_filename" );
    if ( h.containsKey( "lon_filename" ) )
      lon_filename = (String)h.get( "lon_filename" );
    if ( h.containsKey( "qc_filename" ) )
      qc_filename = (String)h.get( "qc_filename" );
    if ( h.containsKey( "number_of_records" ) )
      number_of_records = ( (Integer)h.get( "number_of_records" ) ).intValue();
    if ( h.containsKey( "buffer_index" ) )
      buffer_index = ( (Integer)h.get( "buffer_index" ) ).intValue();
    if ( h.containsKey( "display_record" ) )
      display_record = (BitSet)h.get( "display_record" );
    if ( h.containsKey( "availability_bit_set" ) )
      availability_bit_set = (BitSet)h.get( "availability_bit_set" );
    if ( h.containsKey( "qc_bit_set" ) )
      qc_bit_set = (BitSet)h.get( "qc_bit_set" );
  }
}
