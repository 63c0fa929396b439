/*
 * Swing panel that puts a map component in the center and two buttons along the bottom edge.
 * Button clicks arrive in actionPerformed, which either runs a settings dialog round trip or asks
 * the map to redraw. The zoom, box, distance and whole-earth methods each hand the map a numeric
 * action code, and addFileData stores new data and passes it on to the map.
 */
import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class GeographicMapPanel extends JPanel implements ActionListener, PdispFileDataListener
{
   private PdispWindowSettings window_settings;
   private PdispWindow parent;
   private GeographicMap map;
   private JButton change_settings_button;
   private JButton update_map_button;
   private PdispFileData file_data;
   private boolean ignore_events;

   public GeographicMapPanel(PdispWindow parent, PdispWindowSettings window_settings)
   {
      this.parent = parent;
      this.window_settings = window_settings;
      // Data is not known yet, so the map built in addControls starts with a null data reference
      // until addFileData supplies one.
      file_data = null;
      initialize();
   }

   private void initialize()
   {
      ignore_events = true;
      addControls();
      ignore_events = false;
   }

   private void addControls()
   {
      setLayout(new BorderLayout());
      JPanel panel = new JPanel();
      change_settings_button = new JButton("Change Settings");
      change_settings_button.addActionListener(this);
      panel.add(change_settings_button);
      update_map_button = new JButton("Update Map");
      update_map_button.addActionListener(this);
      panel.add(update_map_button);
      add(panel, BorderLayout.SOUTH);

      // Created after the buttons so the map takes the center region, using the shared window
      // settings and the file_data still null at this point.
      map = new GeographicMap(window_settings, file_data);
      add(map, BorderLayout.CENTER);
   }

   public void actionPerformed(ActionEvent evt)
   {
      // Buttons are told apart by reference, so only these two instances trigger anything.
      if(evt.getSource() instanceof JButton)
      {
         JButton button = (JButton)evt.getSource();
         if(button == change_settings_button)
            changeImageSettings();
         else if(button == update_map_button)
            updateMap();
      }
   }

   private void changeImageSettings()
   {
      GeographicMapImageSettings settings = map.getImageSettings();
      GeographicMapDialog dialog = new GeographicMapDialog(parent, settings);
      // New settings reach the map only when the dialog reports OK; otherwise the map keeps its
      // current settings.
      if(dialog.okButtonPressed())
      {
         GeographicMapImageSettings new_settings = dialog.getImageSettings();
         map.updateImageSettings(new_settings);
      }
   }

   private void updateMap()
   {
      map.updateMap();
   }

   public void availableMatchupsUpdated(PdispFileDataEvent evt)
   {

   }

   public void updateMapPlotters(PdispFileDataEvent evt)
   {

   }

   public void updateGraphPlotters(PdispFileDataEvent evt)
   {

   }

   public void zoomIn()
   {
      map.setAction(2);
   }

   public void zoomOut()
   {
      map.setAction(3);
   }

   public void drawBoxes()
   {
      map.setAction(0);
   }

   public void drawPolygons()
   {

   }

   public void showDistance()
   {
      map.setAction(5);
   }

   public void showEntireEarth()
   {
      map.setAction(4);
   }

   public void changeMapDisplay(int map_projection, boolean use_english_dimensions, boolean use_metric_dimensions, boolean english_metric_switch)
   {

   }

   public void addFileData(PdispFileData data)
   {
      // Kept here as well as handed to the map, replacing any earlier data reference.
      file_data = data;
      map.addMatchupData(file_data);
   }

   public void updateColors()
   {

   }

   public void makeImage(Graphics2D g_screen, int width, int height, int dpi, int multiplier)
   {

   }
}
