/*
 * Lets a file chooser show folders, for browsing, and only .png files.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and PNG Image files (*.png).
 */
public class FileFilterPNG extends FileFilter {

   public boolean accept(File file) {
      if (file.isDirectory())
         return true;
      // Lower-casing first makes the test case-blind, so IMAGE.PNG also passes.
      String name = file.getName().toLowerCase();
      return name.endsWith(".png");
   }

   public String getDescription() {
      return "PNG Image (*.png)";
   }

}
