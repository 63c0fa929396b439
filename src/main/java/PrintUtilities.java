/*
 * Splits a component into printer pages. The constructor picks the component to draw, which is a
 * scroll pane's view when there is one. makeBook counts pages from the preferred height scaled by
 * getScale, and the same object then serves as the Printable for every page of the Book.
 * printComponent gives the Book to a PrinterJob after the print dialog, and doPrintPreview gives
 * it to PrintPreviewDialog. print works out the scale and strip position afresh from the page
 * format and index on each call, so it keeps no state between pages apart from the component.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Prints a component, or shows it in a PrintPreviewDialog, on as many pages as it needs. The
 * component is laid out at its preferred size, scaled down to the width of the page when it is
 * wider, and cut into page-high strips. When the component holds a scroll pane, the whole view of
 * the scroll pane is printed, not only the part that shows on the screen. A null page format means
 * the printer's default.
 */
public class PrintUtilities implements Printable {

   /**
    * The component that is drawn, after printedComponent has replaced it; its size changes for the
    * length of each print call.
    */
   private Component component;

   public PrintUtilities(Component component) {
      this.component = printedComponent(component);
   }

   /**
    * Ask the user for a printer and print the component.
    */
   public static void printComponent(Component component, PageFormat page_format) {
      PrinterJob print_job = PrinterJob.getPrinterJob();
      if (page_format == null)
         page_format = print_job.defaultPage();

      PrintUtilities utilities = new PrintUtilities(component);
      // The page count is fixed here from the page format, before the user chooses a printer.
      print_job.setPageable(utilities.makeBook(page_format));
      // Printing happens only when the user confirms the dialog; cancelling does nothing.
      if (print_job.printDialog()) {
         try {
            print_job.print();
         }
         catch (Exception e) {
            ErrorHandler.handleError("An error occurred while trying to print.",
                                     "PrintUtilities", "printComponent", e, false);
         }
      }
   }

   /**
    * Show the pages that printComponent would print.
    */
   public static void doPrintPreview(Component component, PageFormat page_format) {
      if (page_format == null)
         page_format = PrinterJob.getPrinterJob().defaultPage();

      PrintUtilities utilities = new PrintUtilities(component);
      // The dialog is modal, so setVisible below returns only after it is closed.
      PrintPreviewDialog print_preview_dialog = new PrintPreviewDialog(utilities.makeBook(page_format));
      Window window = SwingUtilities.getWindowAncestor(component);
      print_preview_dialog.setLocationRelativeTo(window);
      print_preview_dialog.setVisible(true);
   }

   /**
    * A book of as many pages as the component needs with this page format.
    */
   private Book makeBook(PageFormat page_format) {
      double scale = getScale(page_format);
      // Example: a component 1000 wide and 3000 high on a page 468 by 648 gives scale 0.468, a
      // scaled height of 1404 and ceil(1404 / 648) = 3 pages.
      int number_of_pages = (int)Math.ceil(component.getPreferredSize().height * scale /
                                           page_format.getImageableHeight());

      Book book = new Book();
      // At least one page, so a component of height 0 still gives a one-page Book.
      book.append(this, page_format, Math.max(number_of_pages, 1));
      return book;
   }

   /**
    * Scale that fits the component to the printable width of the page (never enlarged).
    */
   private double getScale(PageFormat page_format) {
      double width = component.getPreferredSize().width;
      // A narrower component keeps scale 1 and is drawn at full size, not stretched to the page.
      if (width <= page_format.getImageableWidth())
         return 1.0;
      return page_format.getImageableWidth() / width;
   }

   /**
    * Draw one page-high strip of the component.
    */
   public int print(Graphics g, PageFormat page_format, int page_index) {
      double scale = getScale(page_format);
      double page_height = page_format.getImageableHeight();
      Dimension size = component.getPreferredSize();
      // In the example above, page 2 starts at 1296, below 1404, so it exists, while page 3 at
      // 1944 does not; the max with 1.0 keeps page 0 for a zero-height component, as makeBook
      // does.
      if (page_index * page_height >= Math.max(size.height * scale, 1.0))
         return NO_SUCH_PAGE;

      Graphics2D g2d = (Graphics2D)g;
      // Order matters: move to the imageable origin, clip to one strip, shift up past the earlier
      // strips, then scale. The shift is in page units because it comes before the scale.
      g2d.translate(page_format.getImageableX(), page_format.getImageableY());
      g2d.clipRect(0, 0, (int)page_format.getImageableWidth(), (int)page_height);
      g2d.translate(0, -page_index * page_height);
      g2d.scale(scale, scale);

      // A view that fills a wider scroll pane is printed at the size its contents need.
      Dimension screen_size = component.getSize();
      // printAll draws the component and its children at the preferred size, and the screen size
      // is restored and laid out again afterwards so the window looks as before.
      component.setSize(size);
      component.validate();
      component.printAll(g2d);
      component.setSize(screen_size);
      component.validate();
      return PAGE_EXISTS;
   }

   /**
    * The component to print: the view of the first scroll pane found in it, or the component.
    */
   private static Component printedComponent(Component component) {
      // A scroll pane gives its viewport's view, which is the whole content and not only the
      // visible part.
      if (component instanceof JScrollPane)
         return ((JScrollPane)component).getViewport().getView();
      if (component instanceof Container) {
         Component[] children = ((Container)component).getComponents();
         for (int i = 0; i < children.length; i++) {
            // A child's result differs from the child only when a scroll pane lies below it, so
            // the search is depth-first and stops at the first scroll pane in component order.
            Component view = printedComponent(children[i]);
            if (view != children[i])
               return view;
         }
      }
      return component;
   }

}
