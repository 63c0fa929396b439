// Replaces the outside library class PPGraphics2D (a Graphics2D that draws into a PowerPoint group shape), which POI 5 no longer has; hands on to org.apache.poi.sl.draw.SLGraphics.

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import javax.imageio.ImageIO;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.apache.poi.sl.draw.SLGraphics;

/**
 * Everything drawn becomes shapes inside the given group shape of a slide. Unlike SLGraphics it
 * honours the clip: lines are cut to the clip's rectangle, fills to the clip, and text that lies
 * wholly outside the clip is left out.
 */
public class PPGraphics2D extends SLGraphics {

   /** The clip in slide coordinates, or null for none. */
   private Area clip = null;

   private HSLFGroupShape group;

   public PPGraphics2D(HSLFGroupShape group) {
      super(group);
      this.group = group;
   }

   /**
    * SLGraphics draws no images: the image becomes a PNG picture shape in the group.
    */
   public boolean drawImage(Image image, int x, int y, ImageObserver observer) {
      int width = image.getWidth(observer);
      int height = image.getHeight(observer);
      // The observer is used only to read the size: an image whose width or height is not yet
      // known (-1) is skipped with false and the observer is never called back later, unlike
      // Graphics2D, which goes on drawing as the image loads.
      if ((width <= 0) || (height <= 0))
         return false;
      try {
         BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
         Graphics2D g = picture.createGraphics();
         g.drawImage(image, 0, 0, null);
         g.dispose();
         ByteArrayOutputStream png = new ByteArrayOutputStream();
         ImageIO.write(picture, "png", png);
         HSLFPictureShape shape = new HSLFPictureShape(
            group.getSheet().getSlideShow().addPicture(png.toByteArray(), PictureType.PNG), group);
         shape.setAnchor(getTransform().createTransformedShape(
            new Rectangle2D.Double(x, y, width, height)).getBounds2D());
         group.addShape(shape);
      }
      catch (java.io.IOException e) {
         // A failed PNG write gives false, and no picture shape is added to the group.
         return false;
      }
      return true;
   }

   public void setClip(Shape shape) {
      clip = (shape == null) ? null : new Area(getTransform().createTransformedShape(shape));
   }

   public void clip(Shape shape) {
      Area old_clip = clip;
      setClip(shape);
      if ((old_clip != null) && (clip != null))
         clip.intersect(old_clip);
   }

   public Shape getClip() {
      try {
         return (clip == null) ? null : getTransform().createInverse().createTransformedShape(clip);
      }
      catch (NoninvertibleTransformException e) {
         return null;
      }
   }

   /**
    * Each part of the line inside the clip's rectangle is drawn as a line of its own, so it keeps
    * its stroke.
    */
   public void draw(Shape shape) {
      if (clip == null) {
         super.draw(shape);
         return;
      }
      Rectangle2D box = getClip().getBounds2D();
      Path2D.Double part = new Path2D.Double();
      double[] point = new double[6];
      double x0 = 0, y0 = 0, start_x = 0, start_y = 0;
      for (PathIterator i = shape.getPathIterator(null, 0.25); !i.isDone(); i.next()) {
         int type = i.currentSegment(point);
         if (type == PathIterator.SEG_MOVETO) {
            part = drawPart(part);
            start_x = point[0];
            start_y = point[1];
         }
         else {
            if (type == PathIterator.SEG_CLOSE) {
               point[0] = start_x;
               point[1] = start_y;
            }
            // The segment is inside the box from t0 to t1 (Liang-Barsky).
            double dx = point[0] - x0, dy = point[1] - y0, t0 = 0, t1 = 1;
            double[] p = { -dx, dx, -dy, dy };
            double[] q = { x0 - box.getMinX(), box.getMaxX() - x0, y0 - box.getMinY(), box.getMaxY() - y0 };
            for (int k = 0; k < 4; k++) {
               if (p[k] < 0)
                  t0 = Math.max(t0, q[k] / p[k]);
               else if (p[k] > 0)
                  t1 = Math.min(t1, q[k] / p[k]);
               else if (q[k] < 0)
                  t1 = -1;
            }
            if (t0 <= t1) {
               if (part.getCurrentPoint() == null)
                  part.moveTo(x0 + t0 * dx, y0 + t0 * dy);
               part.lineTo(x0 + t1 * dx, y0 + t1 * dy);
            }
            if (t1 < 1)
               part = drawPart(part);
         }
         x0 = point[0];
         y0 = point[1];
      }
      drawPart(part);
   }

   /**
    * Draws a part of a cut line if it has any points, and returns a new empty part.
    */
   private Path2D.Double drawPart(Path2D.Double part) {
      if (part.getCurrentPoint() != null)
         super.draw(part);
      return new Path2D.Double();
   }

   public void fill(Shape shape) {
      if (clip == null) {
         super.fill(shape);
         return;
      }
      Area area = new Area(shape);
      area.intersect(new Area(getClip()));
      if (!area.isEmpty())
         super.fill(area);
   }

   /**
    * SLGraphics cannot lay out an empty string; text wholly outside the clip is left out.
    */
   public void drawString(String text, float x, float y) {
      if (text.length() == 0)
         return;
      if (clip != null) {
         Rectangle2D bounds = getFont().getStringBounds(text, getFontRenderContext());
         bounds.setRect(x + bounds.getX(), y + bounds.getY(), bounds.getWidth(), bounds.getHeight());
         // Text that only partly overlaps the clip is drawn in full, where a Graphics2D would cut
         // it at the clip's edge.
         if (!getClip().intersects(bounds))
            return;
      }
      super.drawString(text, x, y);
   }

}
