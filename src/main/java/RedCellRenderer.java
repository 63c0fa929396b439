/*
 * Draws table cells with the default renderer and changes only the text color. Rows marked through
 * setRowToColor are red whether or not they are selected, other selected rows use the table's
 * selection foreground, and the rest are black; the background is left to the superclass.
 */
import java.awt.Color;
import java.awt.Component;
import java.util.BitSet;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that writes the text of chosen rows in red and every other row in black.
 */
public class RedCellRenderer extends DefaultTableCellRenderer {

   /**
    * Marks are indexed by the row number JTable passes in, grow to fit any index and are never
    * cleared, so a marked row stays red for the life of this renderer.
    */
   private BitSet colored_rows = new BitSet();

   public RedCellRenderer() {
      super();
   }

   /**
    * Marks a row, by its index in the table, to be drawn in red.
    */
   public void setRowToColor(int row) {
      colored_rows.set(row);
   }

   public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {

      Component component = super.getTableCellRendererComponent(table, value,
         isSelected, hasFocus, row, column);

      if (colored_rows.get(row)) {
         component.setForeground(Color.red);
      } else if (isSelected) {
         component.setForeground(table.getSelectionForeground());
      } else {
         component.setForeground(Color.black);
      }

      return component;
   }
}
