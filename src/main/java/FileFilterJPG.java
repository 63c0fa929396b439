/*
 * Lets a file chooser show folders, for browsing, and only .jpg files.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and JPEG Image files (*.jpg).
 */
public class FileFilterJPG extends FileFilter {

   public boolean accept(File file) {
      if (file.isDirectory())
         return true;
      // Lower-casing first makes the test case-blind, so PHOTO.JPG also passes.
      String name = file.getName().toLowerCase();
      return name.endsWith(".jpg");
   }

   public String getDescription() {
      return "JPEG Image (*.jpg)";
   }

}
