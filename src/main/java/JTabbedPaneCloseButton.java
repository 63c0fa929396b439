/*
 * A tab pane whose closable tabs show a title label and a drawn cross as their tab component. A
 * click on the cross runs CloseButtonTab.actionPerformed, which selects that tab and then calls
 * fireCloseButtonClicked. That call hands one JTabbedPaneCloseButtonEvent to each registered
 * listener; the pane never removes the tab on its own. The listener list is shared state guarded
 * by the pane's monitor. setTitleAt keeps the custom tab label in step with the stored title.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A JTabbedPane whose tabs added with addTab carry a close button beside the title, and whose
 * tabs added with addTabNoExit do not. A click on a close button selects that tab and sends a
 * JTabbedPaneCloseButtonEvent to the listeners; they close the tab with closeSelectedTab.
 */
public class JTabbedPaneCloseButton extends JTabbedPane {

   /**
    * Close listeners in registration order, without duplicates; read and changed only while
    * holding this pane's lock.
    */
   private Vector listeners = new Vector();

   public JTabbedPaneCloseButton() {
      super();
   }

   /**
    * Add a tab with a close button.
    */
   public void addTab(String title, Component component) {
      super.addTab(title, component);
      // The tab just added is always last, so getTabCount() - 1 is its index. The custom component
      // then takes the place of the default title rendering.
      setTabComponentAt(getTabCount() - 1, new CloseButtonTab(title, component));
   }

   /**
    * Add a tab without a close button.
    */
   public void addTabNoExit(String title, Component component) {
      super.addTab(title, component);
   }

   /**
    * Set the title of a tab, in the close button tab as well.
    */
   public void setTitleAt(int index, String title) {
      super.setTitleAt(index, title);
      // Tabs added with addTabNoExit have no tab component, so this is null for them and only the
      // built-in title changes.
      Component tab = getTabComponentAt(index);
      if (tab instanceof CloseButtonTab) {
         ((CloseButtonTab)tab).title_label.setText(title);
         tab.revalidate();
      }
   }

   /**
    * Close the tab that holds the given component (the one whose button was clicked).
    */
   public void closeSelectedTab(Component selected_tab, JButton clicked_button) {
      // The tab is found by its component because indices shift as other tabs close. A component
      // no longer in the pane gives -1, and nothing is removed. The button argument is not
      // consulted.
      int index = indexOfComponent(selected_tab);
      if (index >= 0)
         remove(index);
   }

   public synchronized void addJTabbedPaneCloseButtonListener(JTabbedPaneCloseButtonListener listener) {
      // A listener registered twice is kept once, so it hears each click only once.
      if (!listeners.contains(listener))
         listeners.addElement(listener);
   }

   /**
    * Tell every listener that the close button of a tab was clicked.
    */
   protected void fireCloseButtonClicked(Component selected_tab, JButton clicked_button) {
      JTabbedPaneCloseButtonEvent event = new JTabbedPaneCloseButtonEvent(this, selected_tab, clicked_button);
      Vector targets;
      synchronized (this) {
         // The snapshot lets a listener add listeners or close tabs during delivery without
         // changing the list being walked.
         targets = (Vector)listeners.clone();
      }
      for (int i = 0; i < targets.size(); i++)
         ((JTabbedPaneCloseButtonListener)targets.elementAt(i)).closeButtonClicked(event);
   }

   /**
    * The title and close button shown on a tab.
    */
   private class CloseButtonTab extends JPanel implements ActionListener {

      private JLabel title_label;
      private JButton close_button;
      /**
       * The tab's content, used at click time to find and select the tab, so the tab still works
       * after others are removed.
       */
      private Component component;

      CloseButtonTab(String title, Component component) {
         super(new FlowLayout(FlowLayout.LEFT, 0, 0));
         this.component = component;
         setOpaque(false);

         title_label = new JLabel(title);
         title_label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

         close_button = new JButton(new CloseIcon());
         close_button.setToolTipText("Close this tab");
         // A 16 by 16 button with no border and no fill shows only the 10 by 10 cross, with a
         // little space around it.
         close_button.setPreferredSize(new Dimension(16, 16));
         close_button.setBorder(BorderFactory.createEmptyBorder());
         close_button.setContentAreaFilled(false);
         // Not focusable, so clicking the cross does not pull keyboard focus away from the tab
         // content.
         close_button.setFocusable(false);
         close_button.addActionListener(this);

         add(title_label);
         add(close_button);
      }

      public void actionPerformed(ActionEvent event) {
         // Selecting first means that, when the listeners run, the tab they are asked about is the
         // one on screen.
         setSelectedComponent(component);
         fireCloseButtonClicked(component, close_button);
      }
   }

   /**
    * A small cross drawn for the close button.
    */
   private static class CloseIcon implements Icon {

      public int getIconWidth() {
         return 10;
      }

      public int getIconHeight() {
         return 10;
      }

      public void paintIcon(Component c, Graphics g, int x, int y) {
         // Drawn on a copy of the Graphics, so the colour and the 2-pixel stroke do not carry over
         // to other painting.
         Graphics2D g2 = (Graphics2D)g.create();
         g2.setColor(Color.darkGray);
         g2.setStroke(new BasicStroke(2));
         // Two diagonals, from (1,1) to (8,8) and from (8,1) to (1,8), inside the 10 by 10 icon
         // area.
         g2.drawLine(x + 1, y + 1, x + 8, y + 8);
         g2.drawLine(x + 8, y + 1, x + 1, y + 8);
         g2.dispose();
      }
   }

}
