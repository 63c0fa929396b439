/*
 * Lets a file chooser show folders, for browsing, and only .eps files.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and Encapsulated PostScript files (*.eps).
 */
public class FileFilterPostscript extends FileFilter {

   public boolean accept(File file) {
      if (file.isDirectory())
         return true;
      // Lower-casing first makes the test case-blind, so FIGURE.EPS also passes.
      String name = file.getName().toLowerCase();
      return name.endsWith(".eps");
   }

   public String getDescription() {
      return "Encapsulated PostScript (*.eps)";
   }

}
