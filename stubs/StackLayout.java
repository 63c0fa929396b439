// Replaces the outside library class StackLayout (a Swing layout manager); a small replacement written from its callers.

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the components of a container from top to bottom, each at its preferred height and
 * stretched to the width of the container.
 */
public class StackLayout implements LayoutManager {

   public StackLayout() {
   }

   public void addLayoutComponent(String name, Component comp) {
   }

   public void removeLayoutComponent(Component comp) {
   }

   public Dimension preferredLayoutSize(Container parent) {
      synchronized (parent.getTreeLock()) {
         Insets insets = parent.getInsets();
         int width = 0;
         int height = 0;
         for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
               continue;
            Dimension d = c.getPreferredSize();
            width = Math.max(width, d.width);
            height += d.height;
         }
         return new Dimension(width + insets.left + insets.right,
            height + insets.top + insets.bottom);
      }
   }

   public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container parent) {
      synchronized (parent.getTreeLock()) {
         Insets insets = parent.getInsets();
         int width = parent.getWidth() - insets.left - insets.right;
         int y = insets.top;
         for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
               continue;
            int height = c.getPreferredSize().height;
            c.setBounds(insets.left, y, width, height);
            y += height;
         }
      }
   }
}
