/*
 * Holds one file or directory path as a Serializable value. serialVersionUID is fixed at 1 so that
 * saved settings can be read back.
 */
import java.io.Serializable;

/**
 * A saved shortcut to a file or directory. PdispGlobals keeps a Vector of them with its other
 * settings and drops those whose path no longer exists.
 */
public class Shortcut implements Serializable {

   static final long serialVersionUID = 1;

   private String path;

   public Shortcut(String path) {
      this.path = path;
   }

   public String getPath() {
      return path;
   }

}
