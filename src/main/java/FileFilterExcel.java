/*
 * Lets a file chooser show folders, for browsing, and only .xls files.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and Excel files (*.xls).
 */
public class FileFilterExcel extends FileFilter {

   public boolean accept(File file) {
      if (file.isDirectory())
         return true;
      // Lower-casing first makes the test case-blind, so BOOK.XLS also passes.
      String name = file.getName().toLowerCase();
      return name.endsWith(".xls");
   }

   public String getDescription() {
      return "Excel (*.xls)";
   }

}
