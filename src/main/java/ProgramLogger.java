/**
 * Writes a line to the program log (the standard output).
 */
public class ProgramLogger
{
   /**
    * Logs one line.
    *
    * @param message the line to log
    */
   public ProgramLogger(String message)
   {
      // Logging happens as a side effect of construction, and the object holds nothing.
      System.out.println(message);
   }
}
