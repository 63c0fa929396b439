/*
 * Holds the four numbers that define a map view and is serialized with its window. increaseZoom
 * and decreaseZoom step the zoom by powers of two within 1 to 256, while setZoomFactor and the
 * other setters store whatever they are given without checks. A Projection copies these values
 * when it is built, so one made earlier keeps the old view.
 */
import java.io.Serializable;

/**
 * ProjectionData holds the view of a geographic map: the zoom factor, the
 * longitude the map wraps around and the latitude / longitude shown at the
 * centre of the image.  PdispFileData saves it with the window, so a map
 * opens again with the view it was left in.  Projection turns it into
 * pixel positions.
 *
 */
public class ProjectionData implements Serializable {

   /**
    * Changing this value makes views saved before the change fail to load.
    */
   static final long serialVersionUID = 1L;

   /**
    * 1 shows the entire earth; each step of increaseZoom doubles it.
    */
   private float zoom_factor;
   /**
    * Longitudes are wrapped to lie within 180 degrees of this one.
    */
   private float center_lon;
   /**
    * Latitude that Projection places at the middle row of the image.
    */
   private float image_center_lat;
   private float image_center_lon;

   /**
    * Eight doublings from 1 reach this limit.
    */
   private static final float MAX_ZOOM_FACTOR = 256.0f;

/**
 * ProjectionData constructor.  The entire earth is shown, centred on
 * latitude 0 and longitude 0.
 *
 */
public ProjectionData() {
   zoom_factor      = 1.0f;
   center_lon       = 0.0f;
   image_center_lat = 0.0f;
   image_center_lon = 0.0f;
}

/**
 * Doubles the zoom factor, up to 256.
 *
 */
public void increaseZoom() {
   // Example: 128 doubles to 256, and 256 stays at 256.
   zoom_factor = Math.min(zoom_factor * 2.0f, MAX_ZOOM_FACTOR);
}

/**
 * Halves the zoom factor, down to 1 (the entire earth).
 *
 */
public void decreaseZoom() {
   // A factor below 1 set through setZoomFactor is raised here: 0.5 halves to 0.25, and the max
   // gives 1.
   zoom_factor = Math.max(zoom_factor / 2.0f, 1.0f);
}

/**
 * Sets the zoom factor.
 *
 * @param value the new zoom factor, 1 for the entire earth
 *
 */
public void setZoomFactor(float value) {
   // No range check, unlike the two step methods, so a value outside 1 to 256 stays until one of
   // them clamps it.
   zoom_factor = value;
}

/**
 * Gets the zoom factor.
 *
 * @return the zoom factor, 1 for the entire earth
 *
 */
public float getZoomFactor() {
   return zoom_factor;
}

/**
 * Sets the longitude that the map wraps around.
 *
 * @param value the longitude in degrees
 *
 */
public void setCenterLon(float value) {
   center_lon = value;
}

/**
 * Gets the longitude that the map wraps around.
 *
 * @return the longitude in degrees
 *
 */
public float getCenterLon() {
   return center_lon;
}

/**
 * Sets the latitude shown at the centre of the image.
 *
 * @param value the latitude in degrees
 *
 */
public void setImageCenterLat(float value) {
   image_center_lat = value;
}

/**
 * Gets the latitude shown at the centre of the image.
 *
 * @return the latitude in degrees
 *
 */
public float getImageCenterLat() {
   return image_center_lat;
}

/**
 * Sets the longitude shown at the centre of the image.
 *
 * @param value the longitude in degrees
 *
 */
public void setImageCenterLon(float value) {
   image_center_lon = value;
}

/**
 * Gets the longitude shown at the centre of the image.
 *
 * @return the longitude in degrees
 *
 */
public float getImageCenterLon() {
   return image_center_lon;
}

} /* ProjectionData() */
