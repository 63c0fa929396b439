/*
 * Draws a table column header as a list with one centred row per line of the header text, using
 * the header's colours and font. The same list instance is returned for every column, so each call
 * replaces the rows set by the call before it.
 */
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A table header renderer that shows each line of a column name on its own centred row. The lines
 * are split at "\n", so "Water Vapor\nMixing Ratio" takes two rows.
 */
public class MultiLineHeaderRenderer extends JList implements TableCellRenderer {

   public MultiLineHeaderRenderer() {
      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));

      // Every line is a label centred in the column.
      ListCellRenderer renderer = getCellRenderer();
      ((JLabel)renderer).setHorizontalAlignment(JLabel.CENTER);
      setCellRenderer(renderer);
   }

   public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {

      if (table != null) {
         JTableHeader header = table.getTableHeader();
         if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
         }
      }

      String text = (value == null) ? "" : value.toString();

      // A trailing or doubled "\n" gives an empty row, kept so columns line up.
      Vector lines = new Vector();
      int start = 0;
      int end;
      while ((end = text.indexOf('\n', start)) >= 0) {
         lines.add(text.substring(start, end));
         start = end + 1;
      }
      // The last piece is added after the loop, so "A\nB" gives rows "A" and "B", text without a
      // newline gives one row, and a null value gives one empty row.
      lines.add(text.substring(start));

      setListData(lines);

      return this;
   }
}
