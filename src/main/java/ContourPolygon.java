/*
 * Holds one ring and returns its four values as given. getPolygon returns the stored Polygon
 * itself, so a change made by a caller changes this ring. In ContourCreator, an outer ring gets
 * its level number and a hole gets one less. The label position is one of the ring's vertices.
 */
import java.awt.Point;
import java.awt.Polygon;

/**
 * ContourPolygon is one ring of a contour: a Polygon in the pixel space of
 * the contour image, the interval (colour) number of the area just inside
 * it, and the label of its contour level with the point where the label
 * goes.
 *
 */
public class ContourPolygon {

   private Polygon polygon;
   /**
    * Used as an index into ContourData.getColorScale. ContourCreator never stores -1 here, because
    * it drops rings with that interval.
    */
   private int     interval_number;
   private String  contour_label;
   /**
    * Held in the same image pixels as the polygon, so it can be drawn on the contour image
    * directly.
    */
   private Point   contour_label_position;

/**
 * ContourPolygon constructor.
 *
 * @param polygon the ring in contour image pixels
 * @param interval_number the interval of the values just inside the ring
 * @param contour_label the value of the ring's contour level
 * @param contour_label_position the point on the ring for the label
 *
 */
public ContourPolygon(Polygon polygon, int interval_number,
        String contour_label, Point contour_label_position) {
   this.polygon                = polygon;
   this.interval_number        = interval_number;
   this.contour_label          = contour_label;
   this.contour_label_position = contour_label_position;
}

/**
 * Gets the ring.
 *
 * @return the Polygon in contour image pixels
 *
 */
public Polygon getPolygon() {
   return polygon;
}

/**
 * Gets the interval of the values just inside the ring, which is the
 * index of its fill colour.
 *
 * @return the interval number, from 0
 *
 */
public int getIntervalNumber() {
   return interval_number;
}

/**
 * Gets the label of the ring's contour level.
 *
 * @return the level's value as text
 *
 */
public String getContourLabel() {
   return contour_label;
}

/**
 * Gets the point on the ring where its label goes.
 *
 * @return the point in contour image pixels
 *
 */
public Point getContourLabelPosition() {
   return contour_label_position;
}

} /* ContourPolygon() */
