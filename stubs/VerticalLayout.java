// Replaces the outside library class VerticalLayout (a Swing layout manager); a small replacement written from its callers.

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Places the components of a container one under the other at their preferred sizes, left
 * aligned, with hgap pixels on the left and right and vgap pixels between and around them.
 */
public class VerticalLayout implements LayoutManager {

   private int hgap;
   private int vgap;

   /**
    * @param hgap the horizontal gap at the left and right of the components
    * @param vgap the vertical gap between the components
    */
   public VerticalLayout(int hgap, int vgap) {
      this.hgap = hgap;
      this.vgap = vgap;
   }

   public void addLayoutComponent(String name, Component comp) {
   }

   public void removeLayoutComponent(Component comp) {
   }

   public Dimension preferredLayoutSize(Container parent) {
      synchronized (parent.getTreeLock()) {
         Insets insets = parent.getInsets();
         int width = 0;
         int height = vgap;
         for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
               continue;
            Dimension d = c.getPreferredSize();
            width = Math.max(width, d.width);
            height += d.height + vgap;
         }
         return new Dimension(width + 2 * hgap + insets.left + insets.right,
            height + insets.top + insets.bottom);
      }
   }

   public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container parent) {
      synchronized (parent.getTreeLock()) {
         Insets insets = parent.getInsets();
         int x = insets.left + hgap;
         int available = parent.getWidth() - insets.left - insets.right - 2 * hgap;
         int y = insets.top + vgap;
         for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
               continue;
            Dimension d = c.getPreferredSize();
            c.setBounds(x, y, Math.min(d.width, Math.max(available, 0)), d.height);
            y += d.height + vgap;
         }
      }
   }
}
