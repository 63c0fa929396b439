/**
 * Holder of settings shared by the program's panels. The SubselectionPanel keeps one, and no
 * setting is read from it.
 */
public class EdgeGlobals {

   /**
    * Holds no fields, so every instance is the same.
    */
   public EdgeGlobals() {
   }

}
