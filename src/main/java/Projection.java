/*
 * Maps between latitude/longitude and image pixels for one view. The constructor copies the zoom
 * and centres from ProjectionData and derives pixels per degree; getXY maps forward, and
 * getLatitude and getLongitude map back. getGridlineNumbers uses both directions to place grid
 * labels. Every longitude going in, the image centre included, is first brought near center_lon by
 * wrapLongitude, so positions on either side of the wrap line stay consistent. Nothing changes
 * after construction, so a new view or image size needs a new Projection.
 */
import java.awt.Point;
import java.util.Vector;

/**
 * Projection turns latitudes and longitudes into pixel positions on an
 * image of a given size, and back, for the view held in a ProjectionData
 * object.  The projection is cylindrical equidistant: at zoom factor 1 the
 * 360 degrees of longitude fill the image width and the 180 degrees of
 * latitude fill its height.  Pixel 0,0 is the top left corner of the image.
 *
 */
public class Projection {

   private int   width, height;
   /**
    * The wrap longitude, used only by wrapLongitude.
    */
   private float center_lon;
   /**
    * The image centre longitude, brought within 180 degrees of center_lon.
    */
   private float image_center_lon;
   private float image_center_lat;
   /**
    * Pixels per degree across and down.
    */
   private float x_scale, y_scale;

/**
 * Projection constructor.
 *
 * @param proj_data the view (zoom factor and centre)
 * @param width the width of the image in pixels
 * @param height the height of the image in pixels
 *
 */
public Projection(ProjectionData proj_data, int width, int height) {
   this.width       = width;
   this.height      = height;
   float zoom       = proj_data.getZoomFactor();
   center_lon       = proj_data.getCenterLon();
   image_center_lat = proj_data.getImageCenterLat();
   // center_lon must already be set here, since wrapLongitude reads it.
   image_center_lon = wrapLongitude(proj_data.getImageCenterLon());
   // Example: a 720x360 image at zoom 2 gives 4 pixels per degree both across and down.
   x_scale = width  * zoom / 360.0f;
   y_scale = height * zoom / 180.0f;
}

/**
 * Brings a longitude within 180 degrees of the wrap longitude, so that
 * -180 and 180 stay at the two edges of an entire earth map.
 *
 */
private float wrapLongitude(float longitude) {
   // With center_lon 0, 190 becomes -170 and -200 becomes 160, while exactly 180 and -180 stay as
   // they are.
   while (longitude - center_lon > 180.0f) {
      longitude -= 360.0f;
   }
   while (longitude - center_lon < -180.0f) {
      longitude += 360.0f;
   }
   return longitude;
}

/**
 * Gets the pixel position of a location.
 *
 * @param latitude the latitude in degrees
 * @param longitude the longitude in degrees
 *
 * @return the pixel position, which lies outside the image when the
 *         location is not in view
 *
 */
public Point getXY(float latitude, float longitude) {
   float lon = wrapLongitude(longitude);
   // Example: a 720x360 image at zoom 1 centred on 0,0 has 2 pixels per degree, so latitude 45,
   // longitude 90 gives x = 360 + 180 = 540 and y = 180 - 90 = 90.
   int x = Math.round(width/2.0f  + (lon - image_center_lon) * x_scale);
   int y = Math.round(height/2.0f - (latitude - image_center_lat) * y_scale);
   return new Point(x, y);
}

/**
 * Gets the latitude at a pixel position.  Pixels above or below the
 * earth give latitudes beyond 90 or -90.
 *
 * @param x the x pixel
 * @param y the y pixel
 *
 * @return the latitude in degrees
 *
 */
public float getLatitude(int x, int y) {
   // Inverse of the y formula in getXY; x is not used.
   return image_center_lat - (y - height/2.0f) / y_scale;
}

/**
 * Gets the longitude at a pixel position.  The value is not brought into
 * -180 to 180, so the left edge of a map may give -190 and its right edge
 * 170.
 *
 * @param x the x pixel
 * @param y the y pixel
 *
 * @return the longitude in degrees
 *
 */
public float getLongitude(int x, int y) {
   // Inverse of the x formula in getXY, with no wrapping; y is not used.
   return image_center_lon + (x - width/2.0f) / x_scale;
}

/**
 * Gets the labels of the gridlines in view: latitude lines where they
 * meet the left edge of the image and longitude lines where they meet the
 * top edge.
 *
 * @param w the width of the image in pixels
 * @param h the height of the image in pixels
 * @param latitude_spacing the degrees between latitude lines
 * @param longitude_spacing the degrees between longitude lines
 *
 * @return a Vector of three Vectors of the same length: the label
 *         Strings (such as "30N" or "120W"), the Points where they belong
 *         and the types ("lat" or "lon")
 *
 */
public Vector getGridlineNumbers(int w, int h, float latitude_spacing,
        float longitude_spacing) {
   Vector strings = new Vector();
   Vector points  = new Vector();
   Vector types   = new Vector();
   // Spacing 30 gives count 3, so latitudes run from -90 to 90; spacing 40 gives count 2, so they
   // run from -80 to 80 and the poles get no line.
   int count = (int) (90.0f / latitude_spacing);
   for (int i = -count; i <= count; i++) {
      float latitude = i * latitude_spacing;
      // Only the row matters, so each line is placed at the image centre longitude and kept when
      // it falls from row 0 to row h inclusive.
      Point point = getXY(latitude, image_center_lon);
      if ((point.y >= 0) && (point.y <= h)) {
         String str = formatDegrees(Math.abs(latitude));
         if (latitude > 0.0f) str += "N";
         if (latitude < 0.0f) str += "S";
         strings.add(str);
         points.add(new Point(0, point.y));
         types.add("lat");
      }
   }
   float left  = getLongitude(0, 0);
   float right = getLongitude(w, 0);
   // first and last bound the multiples of the spacing in view; left -190 and right 170 with
   // spacing 60 give i from -3 to 2, that is longitudes -180 to 120.
   int first   = (int) Math.ceil(left / longitude_spacing);
   int last    = (int) Math.floor(right / longitude_spacing);
   for (int i = first; i <= last; i++) {
      float longitude = i * longitude_spacing;
      // The x comes without wrapLongitude, so an unwrapped longitude such as -190 stays at the
      // left edge instead of moving across the wrap.
      int x = Math.round(width/2.0f + (longitude - image_center_lon) * x_scale);
      // The value shown is brought into -180 to 180, whatever the wrap.
      float value = longitude;
      while (value > 180.0f)   value -= 360.0f;
      while (value <= -180.0f) value += 360.0f;
      String str = formatDegrees(Math.abs(value));
      // 0 and 180 get no letter; -180 is turned into 180 by the loop above and shows as 180.
      if ((value > 0.0f) && (value < 180.0f)) str += "E";
      if (value < 0.0f) str += "W";
      strings.add(str);
      points.add(new Point(x, 0));
      types.add("lon");
   }
   Vector v = new Vector(3);
   v.add(strings);
   v.add(points);
   v.add(types);
   return v;
}

/**
 * Formats a number of degrees with no decimals when it is whole.
 *
 */
private String formatDegrees(float degrees) {
   // Example: 30.0 gives "30", while 22.5 is passed to EdgeUtils.twoDigits.
   if (degrees == Math.round(degrees)) {
      return "" + Math.round(degrees);
   }
   return EdgeUtils.twoDigits(degrees);
}

} /* Projection() */
