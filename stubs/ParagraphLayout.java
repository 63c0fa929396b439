// Replaces the outside library class ParagraphLayout (a Swing layout manager); a small replacement written from its callers.

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Lays out components in paragraphs. A component added with NEW_PARAGRAPH starts a new
 * paragraph and sits in the label column on the left; the components after it flow to its right
 * and wrap onto new lines when the container is too narrow. A component added with NEW_LINE
 * starts a new line of controls in the same paragraph.
 */
public class ParagraphLayout implements LayoutManager2 {

   /** Constraint: the component starts a new paragraph (label column). */
   public static final Object NEW_PARAGRAPH = "ParagraphLayout.NEW_PARAGRAPH";

   /** Constraint: the component starts a new line of controls. */
   public static final Object NEW_LINE = "ParagraphLayout.NEW_LINE";

   private int hgap = 5;
   private int vgap = 5;
   private int margin = 5;

   private Hashtable constraints = new Hashtable();

   public ParagraphLayout() {
   }

   public void addLayoutComponent(Component comp, Object constraint) {
      if (constraint != null)
         constraints.put(comp, constraint);
      else
         constraints.remove(comp);
   }

   public void addLayoutComponent(String name, Component comp) {
   }

   public void removeLayoutComponent(Component comp) {
      constraints.remove(comp);
   }

   public Dimension preferredLayoutSize(Container parent) {
      return layout(parent, false, Integer.MAX_VALUE);
   }

   public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
   }

   public Dimension maximumLayoutSize(Container parent) {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
   }

   public float getLayoutAlignmentX(Container parent) {
      return 0.5f;
   }

   public float getLayoutAlignmentY(Container parent) {
      return 0.5f;
   }

   public void invalidateLayout(Container parent) {
   }

   public void layoutContainer(Container parent) {
      Insets insets = parent.getInsets();
      layout(parent, true, parent.getWidth() - insets.right);
   }

   /**
    * Works out the positions of the components and, if asked, moves them there.
    *
    * @param parent the container
    * @param apply true to set the component bounds
    * @param right_edge controls wrap to a new line when they would pass this x value
    * @return the size the layout takes
    */
   private Dimension layout(Container parent, boolean apply, int right_edge) {
      synchronized (parent.getTreeLock()) {
         Insets insets = parent.getInsets();
         int n = parent.getComponentCount();

         // Width of the label column: the widest paragraph start.
         int label_width = 0;
         for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible() && constraints.get(c) == NEW_PARAGRAPH)
               label_width = Math.max(label_width, c.getPreferredSize().width);
         }

         int left = insets.left + margin;
         int control_left = left + (label_width > 0 ? label_width + hgap : 0);
         int x = control_left;
         int y = insets.top + margin;
         int line_height = 0;
         int max_x = control_left;
         boolean line_empty = true;
         boolean first = true;

         for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
               continue;
            Dimension d = c.getPreferredSize();
            Object constraint = constraints.get(c);

            if (constraint == NEW_PARAGRAPH) {
               if (!first)
                  y += line_height + vgap;
               line_height = d.height;
               if (apply)
                  c.setBounds(left + label_width - d.width, y, d.width, d.height);
               x = control_left;
               line_empty = true;
            } else {
               if (constraint == NEW_LINE && !first) {
                  y += line_height + vgap;
                  line_height = 0;
                  x = control_left;
                  line_empty = true;
               } else if (!line_empty && x + d.width > right_edge - margin) {
                  // Wrap onto a new line of controls.
                  y += line_height + vgap;
                  line_height = 0;
                  x = control_left;
                  line_empty = true;
               }
               if (apply)
                  c.setBounds(x, y, d.width, d.height);
               x += d.width + hgap;
               line_height = Math.max(line_height, d.height);
               max_x = Math.max(max_x, x - hgap);
               line_empty = false;
            }
            first = false;
         }

         // Labels that stand alone still count towards the width.
         max_x = Math.max(max_x, left + label_width);
         int width = max_x + margin + insets.right;
         int height = y + line_height + margin + insets.bottom;
         return new Dimension(width, height);
      }
   }
}
