/*
 * Stores the values passed to the constructor and returns them unchanged. getContourValues and
 * getColorScale return the stored arrays themselves, not copies, so a change by a caller shows up
 * here. The rings are read one at a time through getContourPolygon, with indices from 0 to
 * getNumberOfContours()-1, in the order they are to be filled.
 */
import java.awt.Color;
import java.awt.Dimension;

/**
 * ContourData holds the result of ContourCreator.calculateContour: the
 * contour rings, in the order they are to be filled, the value of each
 * contour level, the colour of each interval, the data range and the size
 * of the contour image the rings are drawn in.
 *
 */
public class ContourData {

   private ContourPolygon[] contour_polygons;
   private float[]          contour_values;
   private Color[]          color_scale;
   private float            min_data_value, max_data_value;
   private Dimension        image_dimension;

/**
 * ContourData constructor.
 *
 * @param contour_polygons the rings, outermost first
 * @param contour_values the value of each contour level, lowest first
 * @param color_scale one colour per contour level
 * @param min_data_value the lowest value in the data
 * @param max_data_value the highest value in the data
 * @param image_dimension the size of the contour image in pixels
 *
 */
public ContourData(ContourPolygon[] contour_polygons, float[] contour_values,
        Color[] color_scale, float min_data_value, float max_data_value,
        Dimension image_dimension) {
   this.contour_polygons = contour_polygons;
   this.contour_values   = contour_values;
   this.color_scale      = color_scale;
   this.min_data_value   = min_data_value;
   this.max_data_value   = max_data_value;
   this.image_dimension  = image_dimension;
}

/**
 * Counts rings, not levels: one level can give several rings or none, so this can differ from
 * getNumberOfContourLevels.
 */
public int getNumberOfContours() {
   return contour_polygons.length;
}

public ContourPolygon getContourPolygon(int index) {
   // Throws ArrayIndexOutOfBoundsException for an index outside 0 to getNumberOfContours()-1.
   return contour_polygons[index];
}

public int getNumberOfContourLevels() {
   return contour_values.length;
}

public float[] getContourValues() {
   return contour_values;
}

/**
 * Indexed by interval number, the same value as each ring's getIntervalNumber.
 */
public Color[] getColorScale() {
   return color_scale;
}

public float getMinDataValue() {
   return min_data_value;
}

public float getMaxDataValue() {
   return max_data_value;
}

public Dimension getImageDimension() {
   return image_dimension;
}

} /* ContourData() */
