/*
 * Carries one close click: the source is the pane, plus the tab's content component and the cross
 * button that was pressed. The fields are protected, so a subclass may replace them.
 */
import java.awt.Component;
import java.util.EventObject;

import javax.swing.JButton;

/**
 * Tells which tab's close button was clicked: the tab's component and the button.
 */
public class JTabbedPaneCloseButtonEvent extends EventObject {

   protected Component selected_tab;

   protected JButton clicked_button;

   public JTabbedPaneCloseButtonEvent(Object source, Component selected_tab, JButton clicked_button) {
      super(source);
      this.selected_tab = selected_tab;
      this.clicked_button = clicked_button;
   }

   public Component getSelectedTab() {
      return selected_tab;
   }

   public JButton getClickedButton() {
      return clicked_button;
   }

}
