/*
 * Holds every display option for a geographic map image: background and line colors, line
 * thicknesses, visibility flags for continents, geopolitical lines, gridlines and overlays, and
 * the data and contour choices. The constructor fills defaults through initialize, and copy builds
 * a fresh instance whose values are moved over through the paired getters and setters.
 * writeExternal writes a format version int followed by a HashMap keyed by field name.
 * readExternal reads that int first and hands the map to the matching reader, which restores only
 * the keys it finds. A new setting must be added to initialize, copy, writeExternal and
 * readVersion01 to survive copying and saving.
 */
import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * As an Externalizable, deserialization runs the public no-arg constructor first, so defaults from
 * initialize are already in place before readExternal overwrites whatever keys the stream holds.
 */
public class GeographicMapImageSettings implements Externalizable
{
   /**
    * Kept fixed so the stream's class descriptor keeps matching; changes to the saved layout are
    * tracked by class_version instead.
    */
   static final long serialVersionUID = 1;

   /**
    * Written as the first int of the external form; readExternal switches on it, so a new layout
    * needs a new value here plus a new case and reader method.
    */
   private int class_version = 1;

   /**
    * False on every new object because of the field default, which makes the constructor run
    * initialize; it is also saved and restored with the other settings.
    */
   private boolean variables_initialized;
   private Color background_color;
   private boolean display_continents;
   private int continent_thickness;
   private Color continent_color;
   private boolean display_geopolitical;
   private int geopolitical_thickness;
   private Color geopolitical_color;
   private boolean display_gridlines;
   /**
    * Defaults to 15.0 in initialize, paired with lon_spacing at 30.0.
    */
   private float lat_spacing;
   private float lon_spacing;
   private int gridline_thickness;
   /**
    * Defaults to 2; the setter stores any int unchecked.
    */
   private int gridline_style;
   private Color gridline_color;
   private boolean show_latlon_values;
   /**
    * Starts as TERRAIN_TYPE from the color index constants below; the setter does not limit it to
    * the 0 to 12 range those constants cover.
    */
   private int collocation_color_index;
   private boolean show_collocation_location;
   private boolean show_raob_station_id;
   private boolean show_raob_instrument_id;
   private boolean show_raob_instrument_name;
   private boolean show_satellite_location;
   private boolean show_raob_balloon_drift;
   private boolean show_raob_wind_barbs;
   /**
    * Starts as NONE; the selection constants NONE through CUSTOM_DIFF run 0 to 4.
    */
   private int data_selection;
   private int data_group_1;
   private int data_type_1;
   private int data_group_2;
   private int data_type_2;
   /**
    * Holds one of DATA_POINTS through GRID, starting at DATA_POINTS.
    */
   private int data_display_option;
   private int data_color_scale;
   /**
    * Both grid counts default to 10.
    */
   private int num_horizontal_grids;
   private int num_vertical_grids;
   private int contour_interval_type;
   /**
    * Defaults to 10.0, with contour_interval_type at 0.
    */
   private float contour_interval_value;
   private boolean show_contour_values;
   private int contour_line_thickness;
   private Color contour_line_color;

   /**
    * Color index codes 0 to 12, with TERRAIN_TYPE at 0 ahead of the solid colors;
    * collocation_color_index stores one of them.
    */
   public static final int TERRAIN_TYPE = 0;
   public static final int BLACK = 1;
   public static final int WHITE = 2;
   public static final int LIGHT_GRAY = 3;
   public static final int DARK_GRAY = 4;
   public static final int RED   = 5;
   public static final int MAGENTA = 6;
   public static final int BLUE    = 7;
   public static final int CYAN    = 8;
   public static final int LIGHT_GREEN    = 9;
   public static final int GREEN   = 10;
   public static final int YELLOW  = 11;
   public static final int ORANGE  = 12;

   /**
    * Data selection codes; NONE is the value initialize puts in data_selection.
    */
   public static final int NONE   = 0;
   public static final int BALLOON_DRIFT = 1;
   public static final int BALLOON_DRIFT_500 = 2;

   /**
    * These carry on the 0 to 2 numbering above with 3 and 4, so all five selection codes stay
    * distinct.
    */
   public static final int CUSTOM = 3;
   public static final int CUSTOM_DIFF = 4;

   /**
    * Display option codes 0 to 4 for data_display_option.
    */
   public static final int DATA_POINTS = 0;
   public static final int CONTOUR_FILLED = 1;
   public static final int CONTOUR_LINES = 2;
   public static final int FILLED_GRID = 3;
   public static final int GRID = 4;

   /**
    * variables_initialized is always false at this point, so every instance, including one about
    * to be filled by readExternal, gets the full set of defaults.
    */
   public GeographicMapImageSettings()
   {
      if(variables_initialized == false)
         initialize();
   }

   /**
    * Resets every setting to its default and sets variables_initialized last; being public, it can
    * also be called later to return an existing object to defaults, discarding its current values.
    */
   public void initialize()
   {
      background_color = Color.white;
      display_continents = true;
      continent_thickness = 1;
      continent_color = Color.black;
      display_geopolitical = true;
      geopolitical_thickness = 1;
      // A mid gray with all three channels at 150, set apart from the black continent and gridline
      // colors.
      geopolitical_color = new Color(150,150,150);
      display_gridlines = false;
      lat_spacing = 15.0f;
      lon_spacing = 30.0f;
      gridline_thickness = 1;
      gridline_style = 2;
      gridline_color = Color.black;
      show_latlon_values = true;
      collocation_color_index = TERRAIN_TYPE;
      show_collocation_location = true;
      show_raob_station_id = false;
      show_raob_instrument_id = false;
      show_raob_instrument_name = false;
      show_satellite_location = false;
      show_raob_balloon_drift = false;
      show_raob_wind_barbs = false;
      data_selection = NONE;
      data_group_1 = 0;
      data_type_1 = 0;
      data_group_2 = 0;
      data_type_2 = 0;
      data_display_option = DATA_POINTS;
      data_color_scale = 0;
      num_horizontal_grids = 10;
      num_vertical_grids = 10;
      contour_interval_type = 0;
      contour_interval_value = 10.0f;
      show_contour_values = true;
      contour_line_thickness = 1;
      contour_line_color = Color.black;
      variables_initialized = true;
   }

   /**
    * The new object starts with constructor defaults and each setter then overwrites one setting,
    * so a setting left out here would silently keep its default in the copy. Color fields are
    * passed by reference, so both objects hold the same Color instances.
    */
   public GeographicMapImageSettings copy()
   {
      GeographicMapImageSettings copy = new GeographicMapImageSettings();
      copy.setBackgroundColor(getBackgroundColor());
      copy.setDisplayContinents(getDisplayContinents());
      copy.setContinentThickness(getContinentThickness());
      copy.setContinentColor(getContinentColor());
      copy.setDisplayGeopolitical(getDisplayGeopolitical());
      copy.setGeopoliticalThickness(getGeopoliticalThickness());
      copy.setGeopoliticalColor(getGeopoliticalColor());
      copy.setDisplayGridlines(getDisplayGridlines());
      copy.setLatitudeSpacing(getLatitudeSpacing());
      copy.setLongitudeSpacing(getLongitudeSpacing());
      copy.setGridlineThickness(getGridlineThickness());
      copy.setGridlineStyle(getGridlineStyle());
      copy.setGridlineColor(getGridlineColor());
      copy.setShowLatLonValues(getShowLatLonValues());
      copy.setCollocationColorIndex(getCollocationColorIndex());
      copy.setShowCollocationLocation(getShowCollocationLocation());
      copy.setShowRaobStationID(getShowRaobStationID());
      copy.setShowRaobInstrumentID(getShowRaobInstrumentID());
      copy.setShowRaobInstrumentName(getShowRaobInstrumentName());
      copy.setShowSatelliteLocation(getShowSatelliteLocation());
      copy.setShowRaobBalloonDrift(getShowRaobBalloonDrift());
      copy.setShowRaobWindBarbs(getShowRaobWindBarbs());
      copy.setDataSelection(getDataSelection());
      copy.setDataGroup1(getDataGroup1());
      copy.setDataType1(getDataType1());
      copy.setDataGroup2(getDataGroup2());
      copy.setDataType2(getDataType2());
      copy.setDataDisplayOption(getDataDisplayOption());
      copy.setDataColorScale(getDataColorScale());
      copy.setNumHorizontalGrids(getNumHorizontalGrids());
      copy.setNumVerticalGrids(getNumVerticalGrids());
      copy.setContourIntervalType(getContourIntervalType());
      copy.setContourIntervalValue(getContourIntervalValue());
      copy.setShowContourValues(getShowContourValues());
      copy.setContourLineThickness(getContourLineThickness());
      copy.setContourLineColor(getContourLineColor());
      return copy;
   }

   public void setBackgroundColor(Color color)
   {
      background_color = color;
   }

   public Color getBackgroundColor()
   {
      return background_color;
   }

   public void setDisplayContinents(boolean value)
   {
      display_continents = value;
   }

   public boolean getDisplayContinents()
   {
      return display_continents;
   }

   public void setContinentThickness(int thickness)
   {
      continent_thickness = thickness;
   }

   public int getContinentThickness()
   {
      return continent_thickness;
   }

   public void setContinentColor(Color color)
   {
      continent_color = color;
   }

   public Color getContinentColor()
   {
      return continent_color;
   }

   public void setDisplayGeopolitical(boolean value)
   {
      display_geopolitical = value;
   }

   public boolean getDisplayGeopolitical()
   {
      return display_geopolitical;
   }

   public void setGeopoliticalThickness(int thickness)
   {
      geopolitical_thickness = thickness;
   }

   public int getGeopoliticalThickness()
   {
      return geopolitical_thickness;
   }

   public void setGeopoliticalColor(Color color)
   {
      geopolitical_color = color;
   }

   public Color getGeopoliticalColor()
   {
      return geopolitical_color;
   }

   public void setDisplayGridlines(boolean value)
   {
      display_gridlines = value;
   }

   public boolean getDisplayGridlines()
   {
      return display_gridlines;
   }

   public void setLatitudeSpacing(float value)
   {
      lat_spacing = value;
   }

   public float getLatitudeSpacing()
   {
      return lat_spacing;
   }

   public void setLongitudeSpacing(float value)
   {
      lon_spacing = value;
   }

   public float getLongitudeSpacing()
   {
      return lon_spacing;
   }

   public void setGridlineThickness(int thickness)
   {
      gridline_thickness = thickness;
   }

   public int getGridlineThickness()
   {
      return gridline_thickness;
   }

   public void setGridlineStyle(int style)
   {
      gridline_style = style;
   }

   public int getGridlineStyle()
   {
      return gridline_style;
   }

   public void setGridlineColor(Color color)
   {
      gridline_color = color;
   }

   public Color getGridlineColor()
   {
      return gridline_color;
   }

   public void setShowLatLonValues(boolean value)
   {
      show_latlon_values = value;
   }

   public boolean getShowLatLonValues()
   {
      return show_latlon_values;
   }

   public void setCollocationColorIndex(int index)
   {
      collocation_color_index = index;
   }

   public int getCollocationColorIndex()
   {
      return collocation_color_index;
   }

   public void setShowCollocationLocation(boolean value)
   {
      show_collocation_location = value;
   }

   public boolean getShowCollocationLocation()
   {
      return show_collocation_location;
   }

   public void setShowRaobStationID(boolean value)
   {
      show_raob_station_id = value;
   }

   public boolean getShowRaobStationID()
   {
      return show_raob_station_id;
   }

   public void setShowRaobInstrumentID(boolean value)
   {
      show_raob_instrument_id = value;
   }

   public boolean getShowRaobInstrumentID()
   {
      return show_raob_instrument_id;
   }

   public void setShowRaobInstrumentName(boolean value)
   {
      show_raob_instrument_name = value;
   }

   public boolean getShowRaobInstrumentName()
   {
      return show_raob_instrument_name;
   }

   public void setShowSatelliteLocation(boolean value)
   {
      show_satellite_location = value;
   }

   public boolean getShowSatelliteLocation()
   {
      return show_satellite_location;
   }

   public void setShowRaobBalloonDrift(boolean value)
   {
      show_raob_balloon_drift = value;
   }

   public boolean getShowRaobBalloonDrift()
   {
      return show_raob_balloon_drift;
   }

   public void setShowRaobWindBarbs(boolean value)
   {
      show_raob_wind_barbs = value;
   }

   public boolean getShowRaobWindBarbs()
   {
      return show_raob_wind_barbs;
   }

   public void setDataSelection(int selection)
   {
      data_selection = selection;
   }

   public int getDataSelection()
   {
      return data_selection;
   }

   public void setDataGroup1(int group)
   {
      data_group_1 = group;
   }

   public int getDataGroup1()
   {
      return data_group_1;
   }

   public void setDataType1(int type)
   {
      data_type_1 = type;
   }

   public int getDataType1()
   {
      return data_type_1;
   }

   public void setDataGroup2(int group)
   {
      data_group_2 = group;
   }

   public int getDataGroup2()
   {
      return data_group_2;
   }

   public void setDataType2(int type)
   {
      data_type_2 = type;
   }

   public int getDataType2()
   {
      return data_type_2;
   }

   public void setDataDisplayOption(int option)
   {
      data_display_option = option;
   }

   public int getDataDisplayOption()
   {
      return data_display_option;
   }

   public void setDataColorScale(int scale)
   {
      data_color_scale = scale;
   }

   public int getDataColorScale()
   {
      return data_color_scale;
   }

   public void setNumHorizontalGrids(int num_horizontal_grids)
   {
      this.num_horizontal_grids = num_horizontal_grids;
   }

   public int getNumHorizontalGrids()
   {
      return num_horizontal_grids;
   }

   public void setNumVerticalGrids(int num_vertical_grids)
   {
      this.num_vertical_grids = num_vertical_grids;
   }

   public int getNumVerticalGrids()
   {
      return num_vertical_grids;
   }

   public void setContourIntervalType(int type)
   {
      contour_interval_type = type;
   }

   public int getContourIntervalType()
   {
      return contour_interval_type;
   }

   public void setContourIntervalValue(float value)
   {
      contour_interval_value = value;
   }

   public float getContourIntervalValue()
   {
      return contour_interval_value;
   }


   public void setShowContourValues(boolean value)
   {
      show_contour_values = value;
   }

   public boolean getShowContourValues()
   {
      return show_contour_values;
   }

   public void setContourLineThickness(int thickness)
   {
      contour_line_thickness = thickness;
   }

   public int getContourLineThickness()
   {
      return contour_line_thickness;
   }

   public void setContourLineColor(Color color)
   {
      contour_line_color = color;
   }

   public Color getContourLineColor()
   {
      return contour_line_color;
   }

   /********************************************************
    *
    * Serialization Methods
    *
    ********************************************************/

   public void writeExternal(ObjectOutput out) throws IOException
   {
      // The version goes first so the reader can choose a decoder before touching the map.
      out.writeInt(class_version);
      // Primitive values are autoboxed as they go in, booleans to Boolean, ints to Integer, floats
      // to Float, and readVersion01 casts each back to exactly that wrapper, so a field's key and
      // type must match on both sides. Put order does not matter.
      HashMap map = new HashMap();
      map.put("variables_initialized",variables_initialized);
      map.put("background_color",background_color);
      map.put("display_continents",display_continents);
      map.put("continent_thickness",continent_thickness);
      map.put("continent_color",continent_color);
      map.put("display_geopolitical",display_geopolitical);
      map.put("geopolitical_thickness",geopolitical_thickness);
      map.put("geopolitical_color",geopolitical_color);
      map.put("display_gridlines",display_gridlines);
      // Stored as Float because lat_spacing is a float; reading it as any other wrapper would
      // throw ClassCastException.
      map.put("lat_spacing",lat_spacing);
      map.put("lon_spacing",lon_spacing);
      map.put("gridline_thickness",gridline_thickness);
      map.put("gridline_style",gridline_style);
      map.put("gridline_color",gridline_color);
      map.put("show_latlon_values",show_latlon_values);
      map.put("collocation_color_index",collocation_color_index);
      map.put("show_collocation_location",show_collocation_location);
      map.put("show_raob_station_id",show_raob_station_id);
      map.put("show_raob_instrument_id",show_raob_instrument_id);
      map.put("show_raob_instrument_name",show_raob_instrument_name);
      map.put("show_satellite_location",show_satellite_location);
      map.put("show_raob_balloon_drift",show_raob_balloon_drift);
      map.put("show_raob_wind_barbs",show_raob_wind_barbs);
      map.put("data_selection",data_selection);
      map.put("data_group_1",data_group_1);
      map.put("data_type_1",data_type_1);
      map.put("data_group_2",data_group_2);
      map.put("data_type_2",data_type_2);
      map.put("data_display_option",data_display_option);
      map.put("num_horizontal_grids",num_horizontal_grids);
      map.put("num_vertical_grids",num_vertical_grids);
      map.put("contour_interval_type",contour_interval_type);
      map.put("contour_interval_value",contour_interval_value);
      map.put("show_contour_values",show_contour_values);
      map.put("data_color_scale",data_color_scale);
      map.put("contour_line_thickness",contour_line_thickness);
      map.put("contour_line_color",contour_line_color);
      // The whole map is written as a single object, with Color values serialized inside it.
      out.writeObject(map);
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      // An unrecognized version matches no case, so nothing more is read and the object keeps the
      // defaults its constructor set.
      int version = in.readInt();
      switch(version)
      {
         case 1:
            readVersion01(in);
            break;
      }
   }

   /**
    * Every key is guarded by containsKey, so a map that lacks some settings leaves those fields at
    * their constructor defaults instead of failing. A stored value whose type differs from the
    * cast raises ClassCastException partway through, leaving the settings read before it already
    * applied.
    */
   private void readVersion01(ObjectInput in) throws IOException, ClassNotFoundException
   {
      // The stream must hold the HashMap written by writeExternal right after the version int.
      HashMap map = (HashMap)in.readObject();

      // Restored like any other setting, though the constructor has already set it to true.
      if(map.containsKey("variables_initialized"))
         variables_initialized = ((Boolean)map.get("variables_initialized")).booleanValue();
      if(map.containsKey("background_color"))
         background_color = (Color)map.get("background_color");
      if(map.containsKey("display_continents"))
         display_continents = ((Boolean)map.get("display_continents")).booleanValue();
      if(map.containsKey("continent_thickness"))
         continent_thickness = ((Integer)map.get("continent_thickness")).intValue();
      if(map.containsKey("continent_color"))
         continent_color = (Color)map.get("continent_color");
      if(map.containsKey("display_geopolitical"))
         display_geopolitical = ((Boolean)map.get("display_geopolitical")).booleanValue();
      if(map.containsKey("geopolitical_thickness"))
         geopolitical_thickness = ((Integer)map.get("geopolitical_thickness")).intValue();
      if(map.containsKey("geopolitical_color"))
         geopolitical_color = (Color)map.get("geopolitical_color");
      if(map.containsKey("display_gridlines"))
         display_gridlines = ((Boolean)map.get("display_gridlines")).booleanValue();
      if(map.containsKey("lat_spacing"))
         lat_spacing = ((Float)map.get("lat_spacing")).floatValue();
      if(map.containsKey("lon_spacing"))
         lon_spacing = ((Float)map.get("lon_spacing")).floatValue();
      if(map.containsKey("gridline_thickness"))
          gridline_thickness = ((Integer)map.get("gridline_thickness")).intValue();
      if(map.containsKey("gridline_style"))
         gridline_style = ((Integer)map.get("gridline_style")).intValue();
      if(map.containsKey("gridline_color"))
         gridline_color = (Color)map.get("gridline_color");
      if(map.containsKey("show_latlon_values"))
         show_latlon_values = ((Boolean)map.get("show_latlon_values")).booleanValue();
      if(map.containsKey("collocation_color_index"))
         collocation_color_index = ((Integer)map.get("collocation_color_index")).intValue();
      if(map.containsKey("show_collocation_location"))
         show_collocation_location = ((Boolean)map.get("show_collocation_location")).booleanValue();
      if(map.containsKey("show_raob_station_id"))
         show_raob_station_id = ((Boolean)map.get("show_raob_station_id")).booleanValue();
      if(map.containsKey("show_raob_instrument_id"))
         show_raob_instrument_id = ((Boolean)map.get("show_raob_instrument_id")).booleanValue();
      if(map.containsKey("show_raob_instrument_name"))
         show_raob_instrument_name = ((Boolean)map.get("show_raob_instrument_name")).booleanValue();
      if(map.containsKey("show_satellite_location"))
         show_satellite_location = ((Boolean)map.get("show_satellite_location")).booleanValue();
      if(map.containsKey("show_raob_balloon_drift"))
         show_raob_balloon_drift = ((Boolean)map.get("show_raob_balloon_drift")).booleanValue();
      if(map.containsKey("show_raob_wind_barbs"))
          show_raob_wind_barbs = ((Boolean)map.get("show_raob_wind_barbs")).booleanValue();
      if(map.containsKey("data_selection"))
         data_selection = ((Integer)map.get("data_selection")).intValue();
      if(map.containsKey("data_group_1"))
            data_group_1 = ((Integer)map.get("data_group_1")).intValue();
      if(map.containsKey("data_type_1"))
            data_type_1 = ((Integer)map.get("data_type_1")).intValue();
      if(map.containsKey("data_group_2"))
            data_group_2 = ((Integer)map.get("data_group_2")).intValue();
      if(map.containsKey("data_type_2"))
            data_type_2 = ((Integer)map.get("data_type_2")).intValue();
      if(map.containsKey("data_display_option"))
         data_display_option = ((Integer)map.get("data_display_option")).intValue();
      if(map.containsKey("num_horizontal_grids"))
         num_horizontal_grids = ((Integer)map.get("num_horizontal_grids")).intValue();
      if(map.containsKey("num_vertical_grids"))
          num_vertical_grids = ((Integer)map.get("num_vertical_grids")).intValue();
      if(map.containsKey("contour_interval_type"))
         contour_interval_type = ((Integer)map.get("contour_interval_type")).intValue();
      // Read back as Float to match the float autoboxed in writeExternal.
      if(map.containsKey("contour_interval_value"))
         contour_interval_value = ((Float)map.get("contour_interval_value")).floatValue();
      if(map.containsKey("show_contour_values"))
         show_contour_values = ((Boolean)map.get("show_contour_values")).booleanValue();
      // The order of these reads does not matter because each entry is looked up by key.
      if(map.containsKey("data_color_scale"))
         data_color_scale = ((Integer)map.get("data_color_scale")).intValue();
      if(map.containsKey("contour_line_thickness"))
         contour_line_thickness = ((Integer)map.get("contour_line_thickness")).intValue();
      if(map.containsKey("contour_line_color"))
         contour_line_color = (Color)map.get("contour_line_color");
   }
}
