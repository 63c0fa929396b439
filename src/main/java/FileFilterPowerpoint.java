/*
 * Lets a file chooser show folders, for browsing, and only .ppt files.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and PowerPoint files (*.ppt).
 */
public class FileFilterPowerpoint extends FileFilter {

   public boolean accept(File file) {
      if (file.isDirectory())
         return true;
      // Lower-casing first makes the test case-blind, so SLIDES.PPT also passes.
      String name = file.getName().toLowerCase();
      return name.endsWith(".ppt");
   }

   public String getDescription() {
      return "PowerPoint (*.ppt)";
   }

}
