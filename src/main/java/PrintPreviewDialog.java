/*
 * Shows a Book one page at a time in a modal dialog. The constructor builds the page area and the
 * buttons, then calls showPage for page 0 before pack, so the dialog takes the size of the first
 * page image. actionPerformed moves current_page by one and calls showPage again. showPage draws
 * that page's Printable into a white image the size of the paper and swaps it into page_label. The
 * button states set in showPage keep current_page between 0 and the last page, so no other bounds
 * check is made.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Modal dialog that shows the pages of a Book as they would be printed, one page at a time at
 * printer scale (72 pixels per inch), with buttons for the previous and next page.
 */
public class PrintPreviewDialog extends JDialog implements ActionListener {

   /**
    * Source of the page count, page formats and printables, read again on every showPage call.
    */
   private Book book;
   /**
    * Zero-based index of the page on show; the label shows it plus one.
    */
   private int current_page;
   private JLabel page_label;
   private JLabel page_number_label;
   private JButton previous_button;
   private JButton next_button;
   private JButton close_button;

   public PrintPreviewDialog(Book book) {
      // A null owner Frame leaves the dialog ownerless, and true makes it modal, so
      // setVisible(true) blocks the caller until the dialog is hidden.
      super((Frame)null, "Print Preview", true);
      this.book = book;

      page_label = new JLabel();
      page_label.setHorizontalAlignment(SwingConstants.CENTER);
      JPanel page_panel = new JPanel(new BorderLayout());
      page_panel.setBackground(Color.gray);
      page_panel.add(page_label, BorderLayout.CENTER);

      previous_button = new JButton("Previous Page");
      next_button = new JButton("Next Page");
      close_button = new JButton("Close");
      page_number_label = new JLabel();
      previous_button.addActionListener(this);
      next_button.addActionListener(this);
      close_button.addActionListener(this);
      JPanel button_panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      button_panel.add(previous_button);
      button_panel.add(page_number_label);
      button_panel.add(next_button);
      button_panel.add(close_button);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(new JScrollPane(page_panel), BorderLayout.CENTER);
      getContentPane().add(button_panel, BorderLayout.SOUTH);

      current_page = 0;
      // showPage must run before pack so that the preferred size includes the first page image.
      showPage();
      pack();

      // Keep the dialog on the screen for pages taller than it.
      Rectangle screen = getGraphicsConfiguration().getBounds();
      // Each side is capped at 40 pixels less than the screen and the scroll pane scrolls the
      // rest; on a screen 720 high, an 800-pixel-high packed dialog becomes 680 high.
      setSize(Math.min(getWidth(), screen.width - 40), Math.min(getHeight(), screen.height - 40));
   }

   public void actionPerformed(ActionEvent event) {
      if (event.getSource() == previous_button) {
         current_page--;
         showPage();
      }
      else if (event.getSource() == next_button) {
         current_page++;
         showPage();
      }
      else if (event.getSource() == close_button) {
         setVisible(false);
         // dispose releases the window's resources once it is hidden.
         dispose();
      }
   }

   /**
    * Draw the current page of the book into an image the size of the paper and show it.
    */
   private void showPage() {
      int number_of_pages = book.getNumberOfPages();
      // With three pages, index 0 disables Previous and index 2 disables Next; a one-page book
      // disables both.
      previous_button.setEnabled(current_page > 0);
      next_button.setEnabled(current_page < number_of_pages - 1);
      page_number_label.setText("Page " + (current_page + 1) + " of " + number_of_pages);

      PageFormat page_format = book.getPageFormat(current_page);
      Printable printable = book.getPrintable(current_page);
      // PageFormat sizes are in points and are rounded up so the image covers the whole paper; a
      // width of 595.3 gives a 596-pixel image.
      int width = (int)Math.ceil(page_format.getWidth());
      int height = (int)Math.ceil(page_format.getHeight());

      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      g.setColor(Color.white);
      // A new TYPE_INT_RGB image starts black, so the paper is painted white first.
      g.fillRect(0, 0, width, height);
      try {
         printable.print(g, page_format, current_page);
      }
      catch (Exception e) {
         // After an exception, whatever was drawn before it stays on the white page, and that page
         // is still shown.
         ErrorHandler.handleError("An error occurred while drawing the print preview.",
                                  "PrintPreviewDialog", "showPage", e, false);
      }
      g.dispose();

      // A new icon replaces the previous page, and the label resizes with it inside the scroll
      // pane.
      page_label.setIcon(new ImageIcon(image));
   }

}
