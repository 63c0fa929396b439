/*
 * Adds a terrain filter row to the COSMIC group panel. After the superclass constructor has built
 * the availability, QC and map controls, this constructor appends Ocean, Land and NA boxes to the
 * shared filter_panel and selects them. Clicks on those boxes are handled here and reported with
 * the terrain filter code, while all other boxes go to the superclass handler. getTerrainSettings
 * exposes the three boxes as a fresh array. Saving writes the superclass settings map and then a
 * separate terrain map, and loading reads them back in that same order.
 */
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * This panel controls filters and masks for a group of COSMIC collocations in the 503 format
 * (Cosmic503Record). Cosmic503Record reads the availability, QC and map settings of
 * CosmicGroupPanel, with the same filter codes, and a terrain filter as well, so this panel is
 * a CosmicGroupPanel with a terrain row added.
 */
public class Cosmic503GroupPanel extends CosmicGroupPanel {

   /**
    * Saved streams carry this value, and changing it makes panels saved earlier unreadable.
    */
   static final long serialVersionUID = 1L;

   // Terrain filter checkboxes
   private JCheckBox terrain_ocean_box, terrain_land_box, terrain_missing_box;


   public Cosmic503GroupPanel(boolean is_baseline_group) {
      super(is_baseline_group);

      // Terrain checkboxes, below the rows of the superclass
      filter_panel.add(new JLabel("Terrain:"), ParagraphLayout.NEW_PARAGRAPH);
      // addBox also registers this panel as the box's listener, so clicks on the terrain boxes
      // arrive at actionPerformed below.
      terrain_ocean_box = addBox(filter_panel, "Ocean", null);
      terrain_land_box = addBox(filter_panel, "Land", null);
      terrain_missing_box = addBox(filter_panel, "NA", null);
      // Must follow the boxes, which the superclass constructor's call could not yet select.
      turnAllCollocationsOn();
   }


   /**
    * The public no-argument constructor is what Externalizable uses to rebuild the panel.
    */
   public Cosmic503GroupPanel() {
      this(false);
   }


   /**
    * The terrain boxes send Cosmic503Record.TERRAIN. Every other box is handled by the
    * superclass.
    */
   public void actionPerformed(ActionEvent e) {
      Object box = e.getSource();
      // Terrain boxes are matched first; anything else, including the superclass filter and map
      // boxes, falls through to its handler.
      if ((box == terrain_ocean_box) || (box == terrain_land_box) ||
          (box == terrain_missing_box))
         fireFilterEvent(Cosmic503Record.TERRAIN);
      else
         super.actionPerformed(e);
   }


   /**
    * Index 0 is ocean (terrain code 0), 1 is land (1) and 2 is NA (-32768).
    */
   public boolean[] getTerrainSettings() {
      // A new array on each call; all three entries are true once construction finishes.
      boolean settings[] = new boolean[3];
      settings[0] = terrain_ocean_box.isSelected();
      settings[1] = terrain_land_box.isSelected();
      settings[2] = terrain_missing_box.isSelected();
      return settings;
   }


   /**
    * Selects every filter box, the terrain boxes included. The superclass constructor calls
    * this before the terrain boxes exist, and then only its own boxes are selected.
    */
   public void turnAllCollocationsOn() {
      super.turnAllCollocationsOn();
      // Testing one box is enough because the three are assigned together.
      if (terrain_ocean_box != null) {
         terrain_ocean_box.setSelected(true);
         terrain_land_box.setSelected(true);
         terrain_missing_box.setSelected(true);
      }
   }


   /**
    * Writes the superclass settings, then a second map with the terrain boxes, keyed by field
    * name.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      // The superclass map comes first in the stream, which is the order readExternal relies on.
      super.writeExternal(out);
      HashMap settings_hashmap = new HashMap();
      settings_hashmap.put("terrain_ocean_box", terrain_ocean_box.isSelected());
      settings_hashmap.put("terrain_land_box", terrain_land_box.isSelected());
      settings_hashmap.put("terrain_missing_box", terrain_missing_box.isSelected());
      out.writeObject(settings_hashmap);
   }


   public void readExternal(ObjectInput in)
         throws IOException, ClassNotFoundException {
      super.readExternal(in);
      HashMap settings_hashmap = (HashMap) in.readObject();
      // A terrain key missing from this map leaves that box selected, as construction left it.
      readBox(settings_hashmap, "terrain_ocean_box", terrain_ocean_box);
      readBox(settings_hashmap, "terrain_land_box", terrain_land_box);
      readBox(settings_hashmap, "terrain_missing_box", terrain_missing_box);
   }

}
