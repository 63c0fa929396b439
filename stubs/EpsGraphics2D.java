// Replaces the outside library class EpsGraphics2D (a Graphics2D that writes Encapsulated PostScript); hands on to net.sf.epsgraphics.EpsGraphics (epsgraphics 1.2).

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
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

   /**
    * EpsGraphics writes the transparent pixels of an image in black, so an image with an alpha
    * channel (the rotated axis labels) is drawn as runs of its visible pixels, leaving what lies
    * under the transparent ones.
    */
   public boolean drawImage(Image image, int x, int y, ImageObserver observer) {
      if (!(image instanceof BufferedImage) || !((BufferedImage)image).getColorModel().hasAlpha())
         return super.drawImage(image, x, y, observer);

      BufferedImage buffered_image = (BufferedImage)image;
      Color color = getColor();
      for (int row = 0; row < buffered_image.getHeight(); row++) {
         int column = 0;
         while (column < buffered_image.getWidth()) {
            int argb = buffered_image.getRGB(column, row);
            int end = column + 1;
            while (end < buffered_image.getWidth() && buffered_image.getRGB(end, row) == argb)
               end++;
            // Pixels are either left out or drawn fully opaque, split at alpha 128, so a
            // half-transparent pixel is not blended with what lies under it as Graphics2D would
            // blend it.
            if ((argb >>> 24) >= 128) {
               setColor(new Color(argb & 0xffffff));
               fillRect(x + column, y + row, end - column, 1);
            }
            column = end;
         }
      }
      setColor(color);
      return true;
   }

}
