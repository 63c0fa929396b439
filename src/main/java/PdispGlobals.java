/*
 * Keeps application-wide preferences and lookup tables in static fields, so every instance reads
 * and writes the same state. The first constructed instance calls initialize, which loads three
 * string tables from classpath resources and resets the remembered directories, files, types,
 * units and shortcuts to defaults. Each table is read as pairs of lines, and only the second line
 * of each pair is kept; the get methods clamp their index into range. For serialization,
 * writeExternal writes a version number and then a map of named values. readExternal first resets
 * everything through initialize, then copies back whatever the stream holds for that version.
 */
import java.io.BufferedReader;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

public class PdispGlobals implements Externalizable {
   static final long serialVersionUID = 1;
   /**
    * Written first by writeExternal; readExternal uses the value read there to choose the matching
    * reader.
    */
   private int class_version = 2;
   /**
    * Lets only the first constructor call run initialize. It is not checked by readExternal, which
    * always resets.
    */
   private static boolean variables_initialized = false;
   /**
    * Filled by readRaobTypes and indexed by getRaobInstrumentType; the other two tables below
    * follow the same pattern.
    */
   private static String[] raob_instrument_types = null;
   private static String[] cloud_amount_table = null;
   private static String[] cloud_type_table = null;


   private static String last_data_directory = null;
   private static String last_data_file = null;
   private static String last_image_directory = null;
   private static String last_image_file = null;
   private static String last_rawdata_directory = null;

   private static int last_image_type = 0;
   private static int last_raw_data_type;
   /**
    * Holds Shortcut elements, as readVersion02 casts them back; null until set or read.
    */
   private static Vector shortcuts = null;
   private static int temperature_unit;
   private static int pressure_unit;

   /**
    * Temperature unit codes returned by getTemperatureUnit; initialize sets KELVIN.
    */
   public static final int	KELVIN     = 0;
   public static final int	CELSIUS    = 1;
   public static final int	FAHRENHEIT = 2;

   /**
    * Pressure unit codes returned by getPressureUnit; initialize sets MB. Neither unit is written
    * by writeExternal, so both return to these defaults after a read.
    */
   public static final int	MB		   = 0;
   public static final int	HPA		   = 1;

   /**
    * Image type codes; the default last_image_type of 0 equals PNG, which matches the default name
    * Untitled.png.
    */
   public static final int    PNG          = 0;
   public static final int    JPG          = 1;
   public static final int    EPS          = 2;
   public static final int    PPT          = 3;
   public static final int    TXT          = 10;
   public static final int    XLS          = 11;

  /*---------------------------------------------------------------------------
   *                             Rawdata Types
   *---------------------------------------------------------------------------
   */
   public static final int    SONDE_01     = 0;
   public static final int    SONDE        = 1;
   public static final int    SONDE_02     = 2;
   public static final int    SONDE_03     = 3;
   public static final int    SONDE_04     = 4;
   public static final int    SONDE_05     = 5;
   public static final int    SONDE_06     = 6;
   public static final int    CIMO_SONDE   = 25;
   public static final int    ATOVS        = 100;
   public static final int    ATOVS1000    = 150;
   public static final int    HIST_TOVS    = 175;
   public static final int    EU_ATOVS     = 190;
   public static final int    GOES         = 200;
   public static final int    MIRS         = 300;
   public static final int    MIRS_02      = 301;
   public static final int    AIRS_01      = 400; 
   public static final int    AIRS         = 401;
   public static final int    AIRS_V06		  = 402;
   public static final int    COSMIC		  = 500; 
   public static final int    COSMIC501		  = 501; 
   public static final int    COSMIC502		  = 502; 
   public static final int    COSMIC503		  = 503; 
   public static final int    COSMIC504		  = 504; 
   public static final int    COSMIC590		  = 590; 
   public static final int    COSMIC598		  = 598; 
   public static final int    COSMIC599		  = 599; 
   public static final int    GRAS		  = 525; 
   public static final int    GRAS2		  = 526; 
   public static final int    GRAS527		  = 527; 
   public static final int    COSMICGPRSO		  = 550; 
   public static final int    COSMIC_JPL		  = 551; 
   public static final int    IASI           = 600; 
   public static final int    EU_IASI        = 601;
   public static final int    IASI_V2        = 602;
   public static final int    EU_IASI_V06    = 603;
   public static final int    P72_EDR        = 700;
   public static final int    CRIMSS_NGAS    = 701;
   public static final int    CRIMSS        = 702;
   public static final int    ECMWF	     = 800;
   public static final int    GFS  	     = 801;
   public static final int    ECMWF_V2	     = 802;
   public static final int    GFS_02  	     = 803;
   public static final int    HRRR       	 = 830;
   public static final int    NCDC_HIRS  	 = 850;
   public static final int    FOCUSDAY_EDR  = 2000;

 /*-------------------------------------------------------------------------
  |                      Constructor
  *-------------------------------------------------------------------------
  */
  public PdispGlobals() {

      // Because the guarded fields are static, later instances see the values that earlier
      // instances set instead of defaults.
      if(!variables_initialized) {initialize();}

  }
 /*-------------------------------------------------------------------------
  |                       Pdisp Data Class Initialize Methods
  *-------------------------------------------------------------------------
  */
  public void initialize() {

     // The tables are loaded before the other fields are reset, so the lookup methods work once
     // initialize returns.
     readRaobTypes();
     readCloudAmounts();
     readCloudTypes();

     last_data_file    = null;
     last_image_file   = "Untitled.png";
     last_image_type   = 0;
     last_raw_data_type = 10;

     try {
        last_data_directory     = System.getProperty("user.dir");
        last_image_directory    = System.getProperty("user.dir");
        last_rawdata_directory = System.getProperty("user.dir");
     } catch (Exception e) {

     }

     // Clears any shortcuts held in memory; readVersion02 may refill them afterwards.
     shortcuts         = null;
     temperature_unit	= KELVIN;
     pressure_unit		= MB;

     // Set last, after all shared fields have their defaults.
     variables_initialized = true;

  }
 /*------------------------------------------------------------------------
  |                         Public Unit Get Methods
  *------------------------------------------------------------------------
  */
  public int      getTemperatureUnit() {return temperature_unit;}
  public int      getPressureUnit()    {return pressure_unit;}
 /*------------------------------------------------------------------------
  |                         Public Set/Get Methods
  *------------------------------------------------------------------------
  */
  public void setLastDataDirectory(String last_data_directory) {this.last_data_directory = last_data_directory;}
  public String getLastDataDirectory()   {return last_data_directory;}

  /**
   * Like every setter here, this writes a static field through this, so the new value is visible
   * to all instances.
   */
  public void setLastDataFile(String last_data_file) {this.last_data_file = last_data_file;}
  public String getLastDataFile()              {return last_data_file;}

  public void setLastImageDirectory(String last_image_directory) {this.last_image_directory = last_image_directory;}
  public String getLastImageDirectory()        {return last_image_directory;}

  public void setLastImageFile(String last_image_file) {this.last_image_file = last_image_file;}
  public String getLastImageFile()             {return last_image_file;}

  public void setLastImageType(int last_image_type)   {this.last_image_type = last_image_type;}
  public int getLastImageType()                {return last_image_type;}

  public void setLastRawDataType(int last_raw_data_type) {this.last_raw_data_type = last_raw_data_type;}
  public int getLastRawDataType()              {return last_raw_data_type;}

  public void setLastRawDataDirectory(String last_rawdata_directory) {this.last_rawdata_directory = last_rawdata_directory;}
  public String getLastRawDataDirectory()               {return last_rawdata_directory;}

  public void setShortcuts(Vector shortcuts) {this.shortcuts = shortcuts;}
  public Vector getShortcuts() 		  {return shortcuts;}

  public void addNewFileData() {

  }
  public String getRaobInstrumentType(int inst_index) {

    // Clamps the index to the range 0 to length-1. For a 300-entry table, -3 gives entry 0 and 500
    // gives entry 299. If the resource had fewer than two lines, the table is empty, the bound is
    // -1, and the array access throws.
    int out_index = Math.min(Math.max(inst_index,0),raob_instrument_types.length-1);
    return raob_instrument_types[out_index];

  }
  public String getCloudAmount(int cloud_index) {

    int out_index = Math.min(Math.max(cloud_index,0),cloud_amount_table.length-1);
    return cloud_amount_table[out_index];

  }
  public String getRaobCloudType(int cloud_type_index) {

    int out_index = Math.min(Math.max(cloud_type_index,0),cloud_type_table.length-1);
    return cloud_type_table[out_index];

  }
  private void readRaobTypes() {

    // This 300-entry "Undefined" table survives only if reading fails before the replacement array
    // is built. One such case is a missing resource: getResourceAsStream returns null and the
    // reader constructor throws.
    raob_instrument_types = new String[300];
    for (int i=0; i<raob_instrument_types.length; i++) raob_instrument_types[i] = "Undefined";

    try {
       // The name has no leading slash, so it is resolved relative to this class's package on the
       // classpath.
       InputStream filein  = this.getClass().getResourceAsStream("data/raob_types.dat");
       InputStreamReader isr = new InputStreamReader(filein);
       BufferedReader ibu  = new BufferedReader(isr);
       Vector vdata = new Vector(512);
       String line = " ";
       while(line != null) {
           line = ibu.readLine();
           if(line != null) vdata.add(line);
       }

       int ndata = vdata.size()/2;

       raob_instrument_types = new String[ndata];

       for (int i = 0; i<ndata; i++) raob_instrument_types[i] = (String) vdata.elementAt(i*2+1);

    } catch (Exception e) {

       // The failure is only printed. The table keeps either the "Undefined" defaults or, if the
       // failure came later, the partly built array.
       System.out.println(e);

    }

  }
  private void readCloudAmounts() {

    // Same pair-of-lines scheme as readRaobTypes, with a 16-entry fallback.
    cloud_amount_table = new String[16];
    for (int i=0; i<cloud_amount_table.length; i++) cloud_amount_table[i] = "Undefined";

    try {
       InputStream filein  = this.getClass().getResourceAsStream("data/cloud_amounts.txt");
       InputStreamReader isr = new InputStreamReader(filein);
       BufferedReader ibu  = new BufferedReader(isr);
       Vector vdata = new Vector(512);
       String line = " ";
       while(line != null) {
           line = ibu.readLine();
           if(line != null) vdata.add(line);
       }

       int ndata = vdata.size()/2;

       cloud_amount_table = new String[ndata];

       for (int i = 0; i<ndata; i++) cloud_amount_table[i] = (String) vdata.elementAt(i*2+1);

    } catch (Exception e) {

       System.out.println(e);

    }
  }
  private void readCloudTypes() {

    // Same pair-of-lines scheme, with a 64-entry fallback.
    cloud_type_table = new String[64];
    for (int i=0; i<cloud_type_table.length; i++) cloud_type_table[i] = "Undefined";

    try {
       InputStream filein  = this.getClass().getResourceAsStream("data/cloud_types.txt");
       InputStreamReader isr = new InputStreamReader(filein);
       BufferedReader ibu  = new BufferedReader(isr);
       Vector vdata = new Vector(512);
       String line = " ";
       while(line != null) {
           line = ibu.readLine();
           if(line != null) vdata.add(line);
       }

       int ndata = vdata.size()/2;

       cloud_type_table = new String[ndata];

       for (int i = 0; i<ndata; i++) cloud_type_table[i] = (String) vdata.elementAt(i*2+1);

    } catch (Exception e) {

       System.out.println(e);

    }
  }
  /**
   * The version int must come before the map, because readExternal reads it first to pick the map
   * reader.
   */
  public void writeExternal(ObjectOutput output) throws IOException
  {

      // Class Version
      output.writeInt(class_version);

      // Fields
      HashMap fields = new HashMap();
      fields.put("last_data_directory",  last_data_directory);
      fields.put("last_data_file",       last_data_file);
      fields.put("last_image_directory",        last_image_directory);
      fields.put("last_image_file",      last_image_file);
      // The int values are autoboxed to Integer; readVersion02 casts them back to Integer and
      // unboxes them.
      fields.put("last_image_type",        last_image_type);
      fields.put("last_raw_data_type",   last_raw_data_type);
      fields.put("last_rawdata_directory",     last_rawdata_directory);
      fields.put("shortcuts",         shortcuts);

      output.writeObject(fields);


  }
  public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
  {

      // Resetting first means any key absent from the stream keeps its default. It also reloads
      // the three tables and sets the units to KELVIN and MB.
      initialize();

      int this_version = input.readInt();

      // For an unknown version nothing more is read, and the defaults from initialize remain.
      switch (this_version) {
		case 1:
			 readVersion01(input);
			 break;
		case 2:
			 readVersion02(input);
			 break;

      }
  }
  /**
   * The older layout has just two objects, in this fixed order: image file name, then raw data
   * directory. Every other field keeps its default.
   */
  private void readVersion01( ObjectInput input)  throws IOException, ClassNotFoundException {

	   last_image_file       = (String) input.readObject();
	   last_rawdata_directory = (String) input.readObject();

  }
  /**
   * Each containsKey check lets a missing key leave the default in place. A key that is present
   * with a null value sets the field to null.
   */
  private void readVersion02( ObjectInput input)  throws IOException, ClassNotFoundException {

	   HashMap fields = (HashMap) input.readObject();

	   if (fields.containsKey("last_data_directory"))
			 last_data_directory    = (String) fields.get("last_data_directory");
	   if (fields.containsKey("last_data_file"))
			 last_data_file  = (String) fields.get("last_data_file");
	   if (fields.containsKey("last_image_directory"))
			 last_image_directory   = (String) fields.get("last_image_directory");
	   if (fields.containsKey("last_image_file"))
			 last_image_file     = (String) fields.get("last_image_file");
	   if (fields.containsKey("last_image_type"))
			 last_image_type     = (Integer) fields.get("last_image_type");
	   if (fields.containsKey("last_raw_data_type"))
			 last_raw_data_type     = (Integer) fields.get("last_raw_data_type");
	   if (fields.containsKey("last_rawdata_directory"))
			 last_rawdata_directory    = (String) fields.get("last_rawdata_directory");
	   if (fields.containsKey("shortcuts")) {
			 Vector read_shortcuts = (Vector) fields.get("shortcuts");
			 // A new vector always replaces the old one, so a stored null list leads to an empty
			 // shortcut list rather than null.
			 shortcuts = new Vector();

			 // keep only shortcuts whose target still exists
			 if (read_shortcuts != null) {
				for (int i=0; i<read_shortcuts.size(); i++) {
					// Every element must be a Shortcut; any other type makes the cast throw
					// ClassCastException, and the read fails.
					Shortcut shortcut = (Shortcut) read_shortcuts.elementAt(i);
					String path = shortcut.getPath();
					if (new File(path).exists()) shortcuts.addElement(shortcut);
				}
			}
	   }


  }
}
