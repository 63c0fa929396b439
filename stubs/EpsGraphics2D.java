// Replaces the outside library class EpsGraphics2D (a Graphics2D that writes Encapsulated PostScript); hands on to net.sf.epsgraphics.EpsGraphics (epsgraphics 1.2).

import java.io.IOException;
import java.io.OutputStream;

import net.sf.epsgraphics.ColorMode;
import net.sf.epsgraphics.EpsGraphics;

/**
 * Draws into an EPS file with the bounding box (min_x, min_y) - (max_x, max_y), in colour.
 * flush, close and dispose come from EpsGraphics.
 */
public class EpsGraphics2D extends EpsGraphics {

   public EpsGraphics2D(String title, OutputStream output_stream, int min_x, int min_y, int max_x, int max_y)
      throws IOException {
      super(title, output_stream, min_x, min_y, max_x, max_y, ColorMode.COLOR_RGB);
   }

}
