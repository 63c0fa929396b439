/*
 * Shows a summary of the file a file chooser has selected, reading only the first twelve ints of
 * its header. newFileSelected first blanks every label, then opens the file, through GZIP for
 * names ending in .gz. It checks the marker int in either byte order and fills the labels from the
 * header, and any read failure marks the file as not a match-up file. The constructor calls
 * newFileSelected(null) so the panel starts blank.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Accessory of a JFileChooser that shows the details of the selected file. For a match-up data
 * file (first int 77846772, read byte-swapped when needed, ".gz" names through GZIP) it shows the
 * file version, the number of data groups and collocations and the least and most recent dates
 * from the header; for any other file it says that it is not one. The chooser's owner calls
 * newFileSelected whenever the chooser's selection changes.
 */
public class PdispFilePanel extends JPanel {

   private JLabel name_label;
   private JLabel type_label;
   private JLabel version_label;
   private JLabel groups_label;
   private JLabel records_label;
   private JLabel first_date_label;
   private JLabel last_date_label;

   public PdispFilePanel(JFileChooser file_chooser) {
      super();

      name_label = new JLabel();
      type_label = new JLabel();
      version_label = new JLabel();
      groups_label = new JLabel();
      records_label = new JLabel();
      first_date_label = new JLabel();
      last_date_label = new JLabel();

      JPanel info_panel = new JPanel();
      // Zero rows with one column stacks the seven labels from top to bottom, 2 pixels apart.
      info_panel.setLayout(new GridLayout(0, 1, 0, 2));
      info_panel.add(name_label);
      info_panel.add(type_label);
      info_panel.add(version_label);
      info_panel.add(groups_label);
      info_panel.add(records_label);
      info_panel.add(first_date_label);
      info_panel.add(last_date_label);

      setLayout(new BorderLayout());
      setBorder(BorderFactory.createTitledBorder("File Information"));
      add(info_panel, BorderLayout.NORTH);
      setPreferredSize(new Dimension(210, 200));

      newFileSelected(null);
   }

   /**
    * Show the details of the named file, or clear the panel when file_name is null.
    *
    * @param file_name		full path of the selected file, or null
    */
   public void newFileSelected(String file_name) {

      // Every label is cleared before reading, so details from a previously selected file never
      // remain when this one fails or is not a match-up file.
      name_label.setText(" ");
      type_label.setText(" ");
      version_label.setText(" ");
      groups_label.setText(" ");
      records_label.setText(" ");
      first_date_label.setText(" ");
      last_date_label.setText(" ");

      if (file_name == null)
         return;

      name_label.setText(new File(file_name).getName());
      name_label.setToolTipText(file_name);

      try {
         DataInputStream dis;
         if (file_name.endsWith(".gz"))
            dis = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
         else
            dis = new DataInputStream(new FileInputStream(file_name));

         // The header ints: marker, version x 10, header length, number of groups, two
         // sizes, number of records + 1, three unused, least and most recent dates.
         int[] header = new int[12];
         header[0] = dis.readInt();
         boolean swap_bytes = false;
         // A marker that only matches after swapping means the file was written in the other byte
         // order, and every later header int is then swapped too.
         if (header[0] != 77846772 && EdgeUtils.intByteSwap(header[0]) == 77846772)
            swap_bytes = true;

         if (header[0] != 77846772 && !swap_bytes) {
            type_label.setText("Not a match-up data file");
         }
         else {
            for (int i = 1; i < header.length; i++) {
               header[i] = dis.readInt();
               if (swap_bytes)
                  header[i] = EdgeUtils.intByteSwap(header[i]);
            }

            type_label.setText("Match-up data file");
            // The version is stored times ten, so a stored 25 shows as 2.5.
            version_label.setText("Version:  " + (header[1] / 10f));
            groups_label.setText("Data groups:  " + header[3]);
            // The header holds the record count plus one, so a stored 101 shows 100 collocations.
            records_label.setText("Collocations:  " + (header[6] - 1));
            first_date_label.setText("First date:  " + dateString(header[10]));
            last_date_label.setText("Last date:  " + dateString(header[11]));
         }
         dis.close();
      }
      catch (Exception e) {
         // Any exception, such as a file shorter than twelve ints or a .gz name whose content is
         // not GZIP data, gives the same message as a wrong marker.
         type_label.setText("Not a match-up data file");
      }
   }

   /**
    * A header date (YYYYMMDD) as text, "N/A" when it is missing, or the number as it stands
    * when it has another form.
    */
   private String dateString(int date) {
      // -32768 and any value of zero or less mark a missing date.
      if (date == -32768 || date <= 0)
         return "N/A";
      // Only values from 10000000 to 99991231 are split, as year = date / 10000, month = (date /
      // 100) % 100 and day = date % 100; a seven-digit number, for example, is shown as it stands.
      if (date < 10000000 || date > 99991231)
         return "" + date;
      return EdgeUtils.dateToString(date / 10000, (date / 100) % 100, date % 100);
   }

}
