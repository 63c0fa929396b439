/*
 * Lets a file chooser show folders, for browsing, and only .txt files.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and Text files (*.txt).
 */
public class FileFilterText extends FileFilter {

   public boolean accept(File file) {
      if (file.isDirectory())
         return true;
      // Lower-casing first makes the test case-blind, so NOTES.TXT also passes.
      String name = file.getName().toLowerCase();
      return name.endsWith(".txt");
   }

   public String getDescription() {
      return "Text (*.txt)";
   }

}
