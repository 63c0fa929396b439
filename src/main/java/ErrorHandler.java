/*
 * Reports a caught error on the error stream with its stack trace and in a modal dialog, then ends
 * the program if asked.
 */
import javax.swing.JOptionPane;

/**
 * Reports errors that the program catches: the message and the place it came from are written
 * to the error stream with the stack trace, and the message is shown to the user.
 */
public class ErrorHandler
{
   /**
    * Reports an error.
    *
    * @param message the message for the user
    * @param class_name the class where the error was caught
    * @param method_name the method where the error was caught
    * @param exception the exception caught, or null
    * @param exit_program true if the program cannot go on and must end after the report
    */
   public static void handleError(String message, String class_name, String method_name,
                                  Exception exception, boolean exit_program)
   {
      System.err.println("Error in " + class_name + "." + method_name + ": " + message);
      if (exception != null)
         exception.printStackTrace();

      String text = message;
      if (exception != null && exception.getMessage() != null)
         text += "\n" + exception.getMessage();
      // A null parent puts the dialog in a default frame, and the call blocks until the user
      // closes it.
      JOptionPane.showMessageDialog(null, text, "Error", JOptionPane.ERROR_MESSAGE);

      // The exit comes only after the dialog is dismissed, so the user sees the message first.
      if (exit_program)
         System.exit(1);
   }
}
