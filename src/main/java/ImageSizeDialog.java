/*
 * Builds a modal prompt for an image size: two spinners start at the given default size, allow 1
 * to 20000 pixels and step by 10, and OK is the Enter default. Because the dialog is modal, a
 * caller's setVisible(true) blocks until OK, Cancel or the window's close control hides and
 * disposes it. After that, getChosenSize reports whatever actionPerformed stored.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog that lets the user accept or change the width and height (in pixels) of an image
 * about to be saved. getChosenSize gives the size after OK, or a width and height of -1 when the
 * dialog was cancelled or closed, in which case nothing is to be saved.
 */
public class ImageSizeDialog extends JDialog implements ActionListener {

   private JSpinner width_spinner;
   private JSpinner height_spinner;
   private JButton ok_button;
   private JButton cancel_button;
   private Dimension chosen_size;

   public ImageSizeDialog(Frame frame, Dimension default_size) {
      super(frame, "Image Size", true);

      // Set before any button can fire, so every way out except OK leaves this value in place.
      chosen_size = new Dimension(-1, -1);

      // SpinnerNumberModel throws IllegalArgumentException when the starting value lies outside
      // its bounds, so a default width or height below 1 or above 20000 fails here.
      width_spinner = new JSpinner(new SpinnerNumberModel(default_size.width, 1, 20000, 10));
      height_spinner = new JSpinner(new SpinnerNumberModel(default_size.height, 1, 20000, 10));

      JPanel size_panel = new JPanel();
      size_panel.setLayout(new GridLayout(2, 2, 10, 5));
      size_panel.setBorder(BorderFactory.createTitledBorder("Image Size (pixels)"));
      size_panel.add(new JLabel("Width:"));
      size_panel.add(width_spinner);
      size_panel.add(new JLabel("Height:"));
      size_panel.add(height_spinner);

      ok_button = new JButton("OK");
      cancel_button = new JButton("Cancel");
      ok_button.addActionListener(this);
      cancel_button.addActionListener(this);
      // Enter typed in a spinner's text field triggers OK, and actionPerformed still commits the
      // typed text before reading it.
      getRootPane().setDefaultButton(ok_button);
      JPanel button_panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      button_panel.add(ok_button);
      button_panel.add(cancel_button);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(size_panel, BorderLayout.CENTER);
      getContentPane().add(button_panel, BorderLayout.SOUTH);
      // Closing the window disposes it without calling actionPerformed, so chosen_size keeps its
      // starting value.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      pack();
   }

   public void actionPerformed(ActionEvent event) {
      if (event.getSource() == ok_button) {
         // Take in a value still being typed; text that is not a number keeps the last value.
         try {
            // Both commits share one try, so text that will not parse in the width field also
            // skips the height commit.
            width_spinner.commitEdit();
            height_spinner.commitEdit();
         }
         catch (ParseException e) {
         }
         // The casts hold because both models were built from int arguments, so their values are
         // Integer objects.
         chosen_size = new Dimension(((Integer)width_spinner.getValue()).intValue(),
                                     ((Integer)height_spinner.getValue()).intValue());
      }
      // Both buttons reach this point. Once the dialog is hidden, the caller's blocked
      // setVisible(true) returns.
      setVisible(false);
      dispose();
   }

   /**
    * The size chosen with OK, or (-1, -1) if the dialog was cancelled.
    */
   public Dimension getChosenSize() {
      return chosen_size;
   }

}
