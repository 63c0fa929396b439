/*
 * Lets the user pick which of the given data groups a saved selection keeps. The constructor
 * builds the check boxes once, parallel to group_names and all checked, inside a scroll pane.
 * getOutputSystemNames reads their state at the time it is called.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Accessory of the Save Selection file chooser: one check box per data group of the open file,
 * all checked at first, to choose which groups go into the new file. getOutputSystemNames gives
 * the names of the checked groups in file order.
 */
public class PdispFileSubselectionPanel extends JPanel {

   private String[] group_names;
   /**
    * Parallel to group_names: box i holds name i.
    */
   private JCheckBox[] group_boxes;

   public PdispFileSubselectionPanel(JFileChooser file_chooser, String[] group_names) {
      super();
      this.group_names = group_names;

      JPanel box_panel = new JPanel();
      box_panel.setLayout(new GridLayout(0, 1));
      group_boxes = new JCheckBox[group_names.length];
      for (int i = 0; i < group_names.length; i++) {
         group_boxes[i] = new JCheckBox(group_names[i], true);
         box_panel.add(group_boxes[i]);
      }

      setLayout(new BorderLayout());
      setBorder(BorderFactory.createTitledBorder("Groups To Save"));
      add(new JScrollPane(box_panel), BorderLayout.CENTER);
      setPreferredSize(new Dimension(220, 200));
   }

   /**
    * The names of the checked groups, in the order of the groups in the file.
    */
   public String[] getOutputSystemNames() {
      Vector names = new Vector();
      // Walking the boxes in index order keeps the result in file order; with nothing checked it
      // returns an empty array, not null.
      for (int i = 0; i < group_boxes.length; i++) {
         if (group_boxes[i].isSelected())
            names.add(group_names[i]);
      }
      String[] output_names = new String[names.size()];
      names.copyInto(output_names);
      return output_names;
   }

}
