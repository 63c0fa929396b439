/*
 * Builds a modal About dialog from the caller's strings: a single-column grid of centred labels
 * above an OK button, sized once by pack and fixed in size. Showing it blocks the caller until OK
 * or Enter hides and disposes it.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal Help > About dialog: the program name, its version and date, and one line per credit.
 * OK closes it.
 */
public class AboutBox extends JDialog implements ActionListener {

   private JButton ok_button;

   public AboutBox(String program_name, String version, String date, String[] credits) {
      super((Frame)null, "About " + program_name, true);

      JPanel text_panel = new JPanel();
      // Zero rows lets the grid add one row per label in a single column, 4 pixels apart; two
      // credits give six rows.
      text_panel.setLayout(new GridLayout(0, 1, 0, 4));
      text_panel.setBorder(BorderFactory.createEmptyBorder(15, 25, 10, 25));

      JLabel name_label = new JLabel(program_name, SwingConstants.CENTER);
      name_label.setFont(new Font("SansSerif", Font.BOLD, 18));
      text_panel.add(name_label);
      text_panel.add(new JLabel("Version " + version, SwingConstants.CENTER));
      text_panel.add(new JLabel(date, SwingConstants.CENTER));
      // A one-space label leaves an empty row before the credits; a null credits array throws at
      // the loop below.
      text_panel.add(new JLabel(" "));
      for (int i = 0; i < credits.length; i++)
         text_panel.add(new JLabel(credits[i], SwingConstants.CENTER));

      ok_button = new JButton("OK");
      ok_button.addActionListener(this);
      getRootPane().setDefaultButton(ok_button);
      JPanel button_panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      button_panel.add(ok_button);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(text_panel, BorderLayout.CENTER);
      getContentPane().add(button_panel, BorderLayout.SOUTH);
      setResizable(false);
      pack();
   }

   /**
    * Only the OK button reports here, so any action hides the dialog and then releases its window
    * resources.
    */
   public void actionPerformed(ActionEvent event) {
      setVisible(false);
      dispose();
   }

}
