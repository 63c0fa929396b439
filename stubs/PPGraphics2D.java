// Replaces the outside library class PPGraphics2D (a Graphics2D that draws into a PowerPoint group shape), which POI 5 no longer has; hands on to org.apache.poi.sl.draw.SLGraphics.

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.sl.draw.SLGraphics;

/**
 * Everything drawn becomes shapes inside the given group shape of a slide.
 */
public class PPGraphics2D extends SLGraphics {

   public PPGraphics2D(HSLFGroupShape group) {
      super(group);
   }

}
