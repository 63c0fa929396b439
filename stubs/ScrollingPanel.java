// Replaces the outside library class ScrollingPanel (a JPanel that scrolls its content); a small replacement written from its callers.

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * A panel that scrolls its content. Components added to it, its layout manager and removeAll
 * go to an inner content panel that sits in a scroll pane; scroll bars show when the content is
 * bigger than the panel.
 */
public class ScrollingPanel extends JPanel {

   private ContentPanel content_panel;
   private JScrollPane scroll_pane;

   public ScrollingPanel() {
      super();
      super.setLayout(new BorderLayout());
      content_panel = new ContentPanel();
      scroll_pane = new JScrollPane(content_panel);
      scroll_pane.setBorder(null);
      scroll_pane.getVerticalScrollBar().setUnitIncrement(16);
      scroll_pane.getHorizontalScrollBar().setUnitIncrement(16);
      super.addImpl(scroll_pane, BorderLayout.CENTER, -1);
   }

   public void setLayout(LayoutManager layout) {
      if (content_panel == null)
         super.setLayout(layout);
      else
         content_panel.setLayout(layout);
   }

   protected void addImpl(Component comp, Object constraints, int index) {
      if (content_panel == null)
         super.addImpl(comp, constraints, index);
      else
         content_panel.add(comp, constraints, index);
   }

   public void removeAll() {
      if (content_panel == null)
         super.removeAll();
      else
         content_panel.removeAll();
   }

   public void setBackground(Color color) {
      super.setBackground(color);
      if (content_panel != null) {
         content_panel.setBackground(color);
         scroll_pane.getViewport().setBackground(color);
      }
   }

   /**
    * The panel inside the scroll pane. It takes the width and height of the view when they are
    * bigger than it needs, and scrolls otherwise.
    */
   private static class ContentPanel extends JPanel implements Scrollable {

      public Dimension getPreferredScrollableViewportSize() {
         return getPreferredSize();
      }

      public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
         return 16;
      }

      public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
         return orientation == javax.swing.SwingConstants.VERTICAL ? visible.height : visible.width;
      }

      public boolean getScrollableTracksViewportWidth() {
         Container parent = getParent();
         return parent instanceof JViewport && parent.getWidth() > getPreferredSize().width;
      }

      public boolean getScrollableTracksViewportHeight() {
         Container parent = getParent();
         return parent instanceof JViewport && parent.getHeight() > getPreferredSize().height;
      }
   }
}
