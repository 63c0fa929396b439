/*
 * Loads the image once in the constructor, and an anonymous panel repaints it with the version
 * text on top. The panel's preferred size is the image size, so pack makes the window fit the
 * image exactly before it is centred and shown.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Window shown in the middle of the screen while the program starts. It shows the image named
 * by image_name (a resource beside the classes) with the program version written at its
 * bottom. The window shows itself when it is built; the caller hides and disposes of it.
 */
public class SplashWindow extends JWindow {

   private Image image;
   private String version;

   public SplashWindow(JFrame frame, String image_name, String version) {
      super(frame);

      this.version = version;
      // ImageIcon waits for the toolkit image to finish loading, so the width and height read
      // further down are the image's own size.
      image = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                  getClass().getResource(image_name))).getImage();

      JPanel image_panel = new JPanel() {
         protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.drawImage(image, 0, 0, this);

            // Write the version centred near the bottom of the image.
            g.setColor(Color.black);
            g.setFont(new Font("SansSerif", Font.BOLD, 14));
            FontMetrics metrics = g.getFontMetrics();
            // The outer instance is named explicitly because the code runs inside the anonymous
            // panel.
            String text = "Version " + SplashWindow.this.version;
            // x centres the string across the panel width. The baseline sits 10 pixels plus the
            // font descent above the bottom edge, so letters that hang below the line stay clear
            // of the border.
            g.drawString(text, (getWidth() - metrics.stringWidth(text)) / 2,
                         getHeight() - metrics.getDescent() - 10);
         }
      };
      image_panel.setBackground(Color.white);
      image_panel.setBorder(BorderFactory.createLineBorder(Color.gray));
      image_panel.setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
      getContentPane().add(image_panel);
      pack();

      // A null component centres the window on the screen.
      setLocationRelativeTo(null);
      setVisible(true);
   }

}
