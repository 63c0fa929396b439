/*
 * Draws a map panel with coastlines, political borders, latitude/longitude gridlines, selected
 * data values (as points, grid cells or contours) and a color legend, and handles mouse actions
 * for drawing boxes, zooming and measuring distance. The map itself is rendered by drawImage into
 * an offscreen image, and paintComponent copies that image to the screen. Changes of size,
 * settings or zoom set the update_ flags. When data must be reread, regridded or recontoured, they
 * start a PdispImageDataReader with this panel as listener. Its result comes back through
 * imageDataRead, which stores the data grid and contours and redraws. All drawing and mouse code
 * builds its Projection objects from the one shared ProjectionData, so a zoom or center change
 * applies to everything drawn after it.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

///////////////////////////////////////////////////////////////////////////////////////////
//
//  This class creates a Panel that displays Geographic Map Data.
//
///////////////////////////////////////////////////////////////////////////////////////////
public class GeographicMap extends JPanel implements MouseListener, MouseMotionListener, PdispImageDataReaderListener {

  /**
   * The settings currently drawn. previous_image_settings holds the copy taken before the last
   * change, so imageDataRead can restore it when the reader reports that no data was processed.
   */
  private GeographicMapImageSettings      image_settings;
  private GeographicMapImageSettings      previous_image_settings;
  private PdispWindowSettings             window_settings;
  private PdispFileData                   file_data;
  private boolean                         view_matchup[];
  /**
   * Filled from the reader's event: element 0 holds the latitudes, element 1 the longitudes and
   * element 2 the values, each as a float array, with -32768 marking a missing value.
   */
  private Vector                          selected_data_values;
  /**
   * Read as [column][row] over the horizontal and vertical grid counts from the settings; cells
   * equal to -32768 are left unfilled.
   */
  private float                           data_grid[][];
  private ContourData                     contour_data;
  /**
   * Shared by every Projection built in this class; processZoom and showEntireEarth change its
   * zoom and centers in place.
   */
  private ProjectionData                  proj_data;
  /**
   * Panel size recorded in setBounds; it sizes the offscreen image and is passed to the reader.
   */
  private int                             width,height;
  /**
   * Set only in setBounds. map_y is set to 0 there, so mouse y values are already map y values,
   * and map_height sizes the projections used for mouse positions.
   */
  private int                             legend_height,map_height,map_y;
  /**
   * Mouse-press position of the current box or distance drag, in panel pixels.
   */
  private int                             startX,startY;
  /**
   * Latest drag position; in box mode this is the rectangle last drawn in XOR mode, so it can be
   * erased on the next drag event.
   */
  private int                             lastX,lastY;
  private int                             color_indices[];
  private int                             current_action;
  private int                             display_option;
  /**
   * Null until the first drawImage call, and paintComponent draws nothing while it is null.
   */
  private Image                           offscreen_image;
  private Color                           coastline_color;
  private Color                           political_color;
  /**
   * Indexed by the six category constants declared below.
   */
  private Color                           colors[];
  /**
   * Default sizes are replaced in setBounds by ones measured from font metrics, when the panel is
   * visible.
   */
  private int                             tooltip_width;
  private int                             tooltip_height;
  private Font                            tooltip_font;
  /**
   * Each flag marks a drawing or data stage that needs redoing. They are set by setBounds,
   * makeImage, updateImageSettings, processZoom and showEntireEarth, and drawImage clears all of
   * them at its end. Only the read, grid and contour flags are handed to the reader.
   */
  private boolean                         update_background;
  private boolean                         update_coastline;
  private boolean                         update_gridline;
  private boolean                         update_collocation_data;
  private boolean                         update_data_read;
  private boolean                         update_data_grid;
  private boolean                         update_data_contour;
  private boolean                         update_data_draw;
  private static final int                   ISLAND_COAST   = 0;
  private static final int                   MAINLAND_INLAND= 1;
  private static final int                   MAINLAND_COAST = 2;
  private static final int                   ISLAND_INLAND  = 3;
  private static final int                   SHIP           = 4;
  private static final int                   BAD_VALUE      = 5;
  /**
   * Codes passed to setAction; current_action chooses which branch of each mouse handler runs.
   */
  public static final int                 DRAW_BOXES         = 0;
  public static final int                 DRAW_POLYGON       = 1;
  public static final int                 ZOOM_IN            = 2;
  public static final int                 ZOOM_OUT           = 3;
  public static final int                 SHOW_ENTIRE_EARTH  = 4;
  public static final int                 SHOW_DISTANCE      = 5;

  public GeographicMap(PdispWindowSettings window_settings,PdispFileData file_data){
    super();
    this.window_settings = window_settings;
    this.file_data = file_data;
    image_settings = new GeographicMapImageSettings();
    previous_image_settings = new GeographicMapImageSettings();
    proj_data = new ProjectionData();
    coastline_color = Color.black;
    political_color = new Color(100,100,100);
    colors = new Color[6];
    colors[ISLAND_COAST]    = Color.blue;
    colors[MAINLAND_INLAND] = new Color(160,80,0);
    colors[MAINLAND_COAST]  = Color.orange;
    colors[ISLAND_INLAND]   = new Color(0,180,0);
    colors[SHIP]            = Color.red;
    colors[BAD_VALUE]       = Color.black;
    // The panel listens to its own mouse events, so the handlers below carry out the current
    // action.
    addMouseListener(this);
    addMouseMotionListener(this);
    // Every stage starts out marked as needing work, because nothing has been drawn or read yet.
    update_background = true;
    update_coastline = true;
    update_gridline = true;
    update_collocation_data = true;
    update_data_read = true;
    update_data_grid = true;
    update_data_contour = true;
    update_data_draw = true;
    offscreen_image = null;
    // Called last so the custom box cursor is installed and the panel starts in box mode.
    setAction(DRAW_BOXES);
  }

  public void mouseMoved(MouseEvent e){
  }
  public void mouseEntered(MouseEvent e){
  }
  public void mouseExited(MouseEvent e){
  }
  /**
   * Zooming happens on a click, not a drag. The click's y is moved into map coordinates by
   * subtracting map_y. The projection is sized to the map area so the latitude and longitude match
   * the drawn map.
   */
  public void mouseClicked(MouseEvent e){
    if(current_action == ZOOM_IN || current_action == ZOOM_OUT){
      int x = e.getX();
      int y = e.getY()-map_y;
      Projection projection = new Projection(proj_data,width,map_height);
      processZoom(projection.getLatitude(x,y),projection.getLongitude(x,y));
    }
  }
  public void mousePressed(MouseEvent e){
    // Both modes record the same anchor. lastX/lastY start at the press point, so the first drag
    // in box mode erases a rectangle of zero size.
    if(current_action == DRAW_BOXES){
      startX = e.getX();
      startY = e.getY();
      lastX = e.getX();
      lastY = e.getY();
    }else if(current_action == SHOW_DISTANCE){
      startX = e.getX();
      startY = e.getY();
      lastX = e.getX();
      lastY = e.getY();
    }
  }
  public void mouseDragged(MouseEvent e){
    if(current_action == DRAW_BOXES){
      Graphics graphics = getGraphics();
      // In XOR mode, drawing the same rectangle twice restores the pixels. The first drawRect
      // erases the previous rubber band and the second draws the new one.
      graphics.setXORMode(this.getBackground());
      int w = Math.abs(startX-lastX);
      int h = Math.abs(startY-lastY);
      graphics.drawRect(Math.min(startX,lastX),Math.min(startY,lastY),w,h);
      lastX = e.getX();
      lastY = e.getY();
      w = Math.abs(startX-lastX);
      h = Math.abs(startY-lastY);
      graphics.drawRect(Math.min(startX,lastX),Math.min(startY,lastY),w,h);
      graphics.dispose();
    }else if(current_action == SHOW_DISTANCE){
      // The distance uses lastX/lastY before they are updated below, that is, the position from
      // the previous mouse event.
      Projection projection = new Projection(proj_data,width,map_height);
      float dis = EdgeUtils.calculateDistance(projection.getLatitude(startX,startY-map_y),
                                              projection.getLongitude(startX,startY-map_y),
                                              projection.getLatitude(lastX,lastY-map_y),
                                              projection.getLongitude(lastX,lastY-map_y));
      // Keeps two decimals by truncating: 1234.5678 km becomes 123456, then 1234.56 km.
      String dist_str = ""+(int)(dis*100)/100f+" km";
      Graphics graphics = getGraphics();
      // Repainting the cached map first wipes out the previous line and tooltip, so only the
      // current ones show.
      paintComponent(graphics);
      lastX = e.getX();
      lastY = e.getY();
      graphics.drawLine(startX,startY,lastX,lastY);
      graphics.fillOval(startX-2,startY-2,5,5);
      graphics.fillOval(lastX-2,lastY-2,5,5);
      // The tooltip sits right of and above the cursor, or left of it when dragging leftward, and
      // is flipped back if it would leave the panel. For example, with width 800, tooltip_width 75
      // and lastX 780, x is first 785; since 785+75 > 800, it becomes 780-70 = 710.
      int x = lastX + 5;
      int y = lastY - 5 - tooltip_height;
      if(startX>lastX){
        x = lastX - (tooltip_width-5);
      }
      if(x<0){
        x = lastX + 5;
      }
      if(x+tooltip_width > width){
        x = lastX - (tooltip_width - 5);
      }
      graphics.setColor(Color.yellow);
      graphics.fillRect(x,y,tooltip_width,tooltip_height);
      graphics.setColor(Color.black);
      graphics.drawRect(x,y,tooltip_width,tooltip_height);
      // Moves to the text baseline inside the box, 2 pixels in from its left and bottom edges.
      x+=2;
      y+=tooltip_height-2;
      graphics.setFont(tooltip_font);
      graphics.drawString(dist_str,x,y);
      graphics.dispose();
    }
  }
  public void mouseReleased(MouseEvent e){
    // The final box is drawn in normal paint mode. drawImage then rebuilds the offscreen map and
    // the repaint covers the whole panel, so the box does not stay on screen.
    if(current_action == DRAW_BOXES){
      int endX = e.getX();
      int endY = e.getY();
      Graphics graphics = getGraphics();
      int w = Math.abs(startX-endX);
      int h = Math.abs(startY-endY);
      graphics.drawRect(Math.min(startX,endX),Math.min(startY,endY),w,h);
      graphics.dispose();
      drawImage();
      paintComponent(getGraphics());
    }else if(current_action == SHOW_DISTANCE){
      // Repainting the cached map removes the measuring line and its tooltip.
      paintComponent(getGraphics());
    }
  }
  /**
   * Overridden so that every size change records the new size, re-lays out map and legend, resizes
   * the tooltip and starts a redraw.
   */
  public void setBounds(int x,int y,int w,int h){
    super.setBounds(x,y,w,h);
    width = w;
    height = h;
    this.setPreferredSize(new Dimension(w,h));
    // The legend strip is the bottom 15% of the height and the map sits above it, as in drawImage.
    // For example, h=600 gives a legend of 90, map_height 510 and map_y 0.
    legend_height = (int)(h*.15f);
    map_height = h - legend_height;
    map_y = 0;
    // These defaults are kept when the panel is not visible or has no Graphics yet, since then
    // nothing can measure the font.
    tooltip_width = 75;
    tooltip_height = 35;
    tooltip_font = new Font("Helvetica",Font.PLAIN,10);
    // getGraphics is only asked for while the panel is visible.
    Graphics graphics = isVisible() ? getGraphics() : null;
    if(graphics != null){
      // Tries sizes 35 down to 5 and stops at the first whose line height is under 35 and whose
      // width for the sample label is under 75. If no size fits, the size-5 metrics are used. The
      // tooltip box is then the sample's width and height plus 4 pixels.
      int font_size = 36;
      boolean font_found = false;
      graphics.setFont(new Font("Helvetica",Font.PLAIN,font_size));
      FontMetrics fontmetrics = graphics.getFontMetrics();
      while(!font_found && font_size > 5){
        font_size--;
        graphics.setFont(new Font("Helvetica",Font.PLAIN,font_size));
        fontmetrics = graphics.getFontMetrics();
        if(fontmetrics.getHeight() < tooltip_height &&
          fontmetrics.stringWidth("88888.88 km")<tooltip_width){
          font_found = true;
        }
      }
      tooltip_width = fontmetrics.stringWidth("88888.88 km")+4;
      tooltip_height = fontmetrics.getHeight()+4;
      tooltip_font = graphics.getFont();
      graphics.dispose();
    }
    // A resize needs all drawing redone and the contours rebuilt for the new pixel size, but the
    // data is neither reread nor regridded.
    update_background = true;
    update_coastline = true;
    update_gridline = true;
    update_collocation_data = true;
    update_data_read = false;
    update_data_grid = false;
    update_data_contour = true;
    update_data_draw = true;
    // While hidden, no reader is started, and the image is rebuilt by a later call.
    if(isVisible()){
      new PdispImageDataReader(this,
                               file_data,
                               update_data_read,
                               update_data_grid,
                               update_data_contour,
                               image_settings,
                               selected_data_values,
                               data_grid,
                               contour_data,
                               proj_data,
                               width,height);
    }
  }
  public void paintComponent(Graphics g){
    // Copies the cached map scaled to the current width and height; nothing is painted before the
    // first drawImage.
    if(isShowing() && offscreen_image != null){
      g.drawImage(offscreen_image,0,0,width,height,this);
    }
  }
  /**
   * Listener callback from PdispImageDataReader. On success, the new values, grid and contours
   * replace the old ones and the map is redrawn. Otherwise the settings roll back to the copy
   * saved in updateImageSettings and all flags are cleared without a redraw, so the last image
   * stays on screen.
   */
  public void imageDataRead(PdispImageDataReaderEvent event){
    if(event.dataProcessed()){
      selected_data_values = event.getSelectedDataValues();
      data_grid = event.getDataGrid();
      contour_data = event.getContourData();
      drawImage();
      paintComponent(getGraphics());
    }else{
      image_settings = previous_image_settings.copy();
      update_background = false;
      update_coastline = false;
      update_gridline = false;
      update_collocation_data = false;
      update_data_read = false;
      update_data_grid = false;
      update_data_contour = false;
      update_data_draw = false;
    }
  }
  /**
   * Draws the current map and legend into a caller-supplied Graphics2D at the given rectangle.
   */
  public void makeImage(Graphics2D graphics2d,int x,int y,int w,int h){
    drawImage(graphics2d,x,y,w,h);
    update_background = true;
    update_coastline = true;
    update_gridline = true;
    update_collocation_data = true;
    update_data_read = false;
    update_data_grid = false;
    update_data_contour = true;
    update_data_draw = true;
    // The map is drawn into the supplied graphics with the current data above. The reader then
    // receives w,h instead of the panel size; the panel is redrawn when imageDataRead is called back.
    new PdispImageDataReader(this,
                             file_data,
                             update_data_read,
                             update_data_grid,
                             update_data_contour,
                             image_settings,
                             selected_data_values,
                             data_grid,
                             contour_data,
                             proj_data,
                             w,h);
  }
  /**
   * A new offscreen image of the panel size is created on every call. Component.createImage
   * returns null while the panel is not displayable, so this needs a displayed panel.
   */
  public void drawImage(){
    offscreen_image = createImage(width,height);
    Graphics2D graphics2d = (Graphics2D)offscreen_image.getGraphics();
    drawImage(graphics2d,0,0,width,height);
    graphics2d.dispose();
  }
  /**
   * Lays out the target rectangle with the map in the top 85% and the legend in the bottom 15%.
   * For example, x=0, y=0, w=800, h=600 gives a legend 90 pixels high at y=510 below a 510-pixel
   * map. The local map_y here hides the field of the same name.
   */
  public void drawImage(Graphics2D graphics2d,int x,int y,int w,int h){
    graphics2d.setColor(Color.white);
    graphics2d.fillRect(x,y,w,h);
    int legend_w,map_w,legend_h,map_h,map_x,map_y,legend_x,legend_y;
    legend_w = map_w = w;
    legend_h = (int)(h*.15f);
    map_h = h - legend_h;
    map_x = x;
    map_y = y;
    legend_x = x;
    legend_y = map_y + map_h;
//
//  Set Clip area -- any changes outside of the Clip Area
//  will be ignored.
//
    graphics2d.setClip(map_x,map_y,map_w,map_h);
//
//  Draw Solid Background.
//
    drawSolidColorBackground(graphics2d,map_x,map_y,map_w,map_h);
//
//  Draw Selected Data prior to plotting coastline (filled contours and gridded data).
//
    if(image_settings.getDataDisplayOption() == GeographicMapImageSettings.CONTOUR_FILLED){
      drawSelectedData(graphics2d,map_x,map_y,map_w,map_h);
    }else if((image_settings.getDataDisplayOption() == GeographicMapImageSettings.FILLED_GRID) ||
         (image_settings.getDataDisplayOption() == GeographicMapImageSettings.GRID)){
      drawSelectedData(graphics2d,map_x,map_y,map_w,map_h);
    }
//
//  Draw COASTLINE.
//
    drawCoastline(graphics2d,map_x,map_y,map_w,map_h);
//
//  Draw Gridlines.
//
    drawGridLines(graphics2d,map_x,map_y,map_w,map_h);
//
//  Draw Collocation data.
//
    drawCollocationData(graphics2d,map_x,map_y,map_w,map_h);
//
//  Draw Selected Data over the coastline (data points and contour outlines).
//
    if((image_settings.getDataDisplayOption() == GeographicMapImageSettings.DATA_POINTS) ||
       (image_settings.getDataDisplayOption() == GeographicMapImageSettings.CONTOUR_LINES)){
      drawSelectedData(graphics2d,map_x,map_y,map_w,map_h);
    }
//
//  Set Clip to Entire Image.
//
    graphics2d.setClip(null);
//
//  Draw black rectangle surrounding plot area.
//
    graphics2d.setColor(Color.black);
    // The border is drawn one pixel in from the right and bottom so it stays inside the map area.
    graphics2d.drawRect(map_x,map_y,map_w-1,map_h-1);
//
//  Draw Legend
//
    drawLegend(graphics2d,legend_x,legend_y,legend_w,legend_h);
//
//  Reset redraw attributes.
//
    update_background = false;
    update_coastline = false;
    update_gridline = false;
    update_collocation_data = false;
    update_data_read = false;
    update_data_grid = false;
    update_data_contour = false;
    update_data_draw = false;
  }
  private void drawSolidColorBackground(Graphics2D graphics2d,int map_x,int map_y,int map_w,int map_h){
    graphics2d.setColor(image_settings.getBackgroundColor());
    graphics2d.fillRect(map_x,map_y,map_w,map_h);
  }
  private void drawCoastline(Graphics2D graphics2d,int map_x,int map_y,int map_w,int map_h){
    // Continents are drawn first and political borders second, so borders lie on top where both
    // are shown; each reads its own map resource.
    if(image_settings.getDisplayContinents()){
      plotMap("coastline.map",graphics2d,map_x,map_y,map_w,map_h,image_settings.getContinentThickness(),
                                                                 image_settings.getContinentColor());
    }
    if(image_settings.getDisplayGeopolitical()){
      plotMap("political.map",graphics2d,map_x,map_y,map_w,map_h,image_settings.getGeopoliticalThickness(),
                                                                 image_settings.getGeopoliticalColor());
    }
  }
  /**
   * Reads the named resource, which holds an int count followed by latitude/longitude float pairs.
   * It projects each point into the map area and joins consecutive points with lines of the given
   * thickness and color.
   */
  private void plotMap(String filename,Graphics2D graphics,int map_x,int map_y,int map_w,int map_h,
                                                                          int line_thickness,Color color){
    Projection prog = new Projection(proj_data,map_w,map_h);
//
//  -32768 marks a break between line segments in the map file.
//
    float old_lon = -32768.0f;
    float old_lat = -32768.0f;
    float oold_lon = -32768.0f;
    float oold_lat = -32768.0f;
    int sx,sy,ox,oy,osx,osy,osox,osoy;
    // sx,sy hold the previous projected point; osox,osoy and osx,osy hold the endpoints of the
    // last segment drawn. All start at -1.
    sx=sy=ox=oy=osx=osy=osox=osoy=-1;

    graphics.setColor(color);
    Stroke orig_stroke = graphics.getStroke();
    Stroke stroke = new BasicStroke(line_thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
    graphics.setStroke(stroke);
    try{
      // The resource is looked up relative to this class's package.
      InputStream is = this.getClass().getResourceAsStream(filename);
      BufferedInputStream bufis = new BufferedInputStream(is,1024*64);
      DataInputStream dis = new DataInputStream(bufis);
      // The count is the number of floats, so halving it gives the number of pairs. For example,
      // 1000 gives 500 points, each read as latitude then longitude.
      int num = dis.readInt()/2;
      for(int i=0;i<num;i++){
        float lat=dis.readFloat();
        float lon=dis.readFloat();
        Point point = prog.getXY(lat,lon);
        int x=point.x;
        int y=point.y;
        // A segment is drawn only when both the previous and the current longitude are real
        // values. A -32768 longitude ends one polyline, and the next point starts a new one.
        if(old_lon != -32768.0f && lon != -32768.0f){
//
//  Skip a segment identical to the last one drawn.
//
          if((sx!=osox || x!=osx || sy!=osoy || y!=osy)){
//
//  Skip lines which cross the international Date line.
//
            if(Math.abs(sx-x) < width/3){
              graphics.drawLine(map_x+sx,map_y+sy,map_x+x,map_y+y);
              osox=sx;  osoy=sy;  osx=x;  osy=y;
            }
          }
        }
        // The previous point advances even when the segment was skipped, so the next segment
        // starts from this point.
        old_lon=lon;  old_lat=lat;
        sx=x;         sy=y;
      }
    }catch(Exception e){
      ErrorHandler.handleError("An error occurred while drawing the map: "+filename,
                               "GeographicMap","plotMap",e,false);
    }
    // Placed after the try block, so the caller's stroke is restored even after an error.
    graphics.setStroke(orig_stroke);
  }
  /**
   * Draws parallels and meridians at the configured spacing and style when enabled. It then places
   * optional value labels in boxes, skipping boxes that fall outside the map or overlap one
   * already drawn.
   */
  private void drawGridLines(Graphics2D graphics2d,int map_x,int map_y,int map_w,int map_h){
    if(image_settings.getDisplayGridlines()){
      float latitude_spacing = image_settings.getLatitudeSpacing();
      float longitude_spacing = image_settings.getLongitudeSpacing();
      int line_thickness = image_settings.getGridlineThickness();
      int line_style = image_settings.getGridlineStyle();
      Color line_color = image_settings.getGridlineColor();
      boolean show_lat_lon_values = image_settings.getShowLatLonValues();
//
//  Set up line style: 0 solid, 1 dashed, otherwise dotted.
//
      Stroke orig_stroke = graphics2d.getStroke();
      // Style 0 gives solid lines, 1 a 4-on/2-off dash, and any other value a 1-on/1-off dot
      // pattern.
      if(line_style == 0){
        Stroke stroke = new BasicStroke(line_thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
        graphics2d.setStroke(stroke);
      }else if(line_style == 1){
        float[] dash = {4f,2f};
        Stroke stroke = new BasicStroke(line_thickness,BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,5f, dash,0f);
        graphics2d.setStroke(stroke);
      }else{
        float[] dash = {1f,1f};
        Stroke stroke = new BasicStroke(line_thickness,BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,5f, dash,0f);
        graphics2d.setStroke(stroke);
      }
      graphics2d.setColor(line_color);
      Projection projection = new Projection(proj_data,map_w,map_h);
      // The longitudes at the map's left and right edges give each parallel its full visible
      // width.
      float left_longitude = projection.getLongitude(map_x,map_y);
      float right_longitude = projection.getLongitude(map_x+map_w,map_y);
      float latitude,longitude;
//
//  Plot North Lines.
//
      for(latitude=0.0f;latitude<90.0f;latitude+=latitude_spacing){
        Point point1 = projection.getXY(latitude,left_longitude);
        point1.translate(map_x,map_y);
        Point point2 = projection.getXY(latitude,right_longitude);
        point2.translate(map_x,map_y);
        graphics2d.drawLine(point1.x,point1.y,point2.x,point2.y);
      }
//
//  Plot South Lines.
//
      for(latitude=0.0f;latitude>=-90.0f;latitude-=latitude_spacing){
        Point point1 = projection.getXY(latitude,left_longitude);
        point1.translate(map_x,map_y);
        Point point2 = projection.getXY(latitude,right_longitude);
        point2.translate(map_x,map_y);
        graphics2d.drawLine(point1.x,point1.y,point2.x,point2.y);
      }
//
//  Plot East Lines.
//
      for(longitude=0.0f;longitude<180.0f;longitude+=longitude_spacing){
        Point point1 = projection.getXY(90.0f,longitude);
        point1.translate(map_x,map_y);
        Point point2 = projection.getXY(-90.0f,longitude);
        point2.translate(map_x,map_y);
        graphics2d.drawLine(point1.x,point1.y,point2.x,point2.y);
      }
//
//  Plot West Lines.
//
      for(longitude=0.0f;longitude>-180.0f;longitude-=longitude_spacing){
        Point point1 = projection.getXY(90.0f,longitude);
        point1.translate(map_x,map_y);
        Point point2 = projection.getXY(-90.0f,longitude);
        point2.translate(map_x,map_y);
        graphics2d.drawLine(point1.x,point1.y,point2.x,point2.y);
      }
//
//  Reset line style.
//
      graphics2d.setStroke(orig_stroke);
//
//  Draw Latitude and Longitude values.
//
      Vector v = projection.getGridlineNumbers(map_w,map_h,latitude_spacing,longitude_spacing);
      if(show_lat_lon_values && v != null){
        graphics2d.setFont(new Font("SansSerif",Font.PLAIN,12));
        FontMetrics fontmetrics = graphics2d.getFontMetrics();
        Vector strings = (Vector)v.elementAt(0);
        Vector points = (Vector)v.elementAt(1);
        Vector types = (Vector)v.elementAt(2);
        Rectangle rectangle1[] = new Rectangle[strings.size()];
        int rectangle1_index=-1;
        for(int s=0;s<strings.size();s++){
          String string = (String)strings.elementAt(s);
          Point point = (Point)points.elementAt(s);
          // translate changes the Point objects in the returned Vector, moving them into panel
          // coordinates.
          point.translate(map_x,map_y);
          String type = (String)types.elementAt(s);
//
//  Create Block around number
//
          int string_w = fontmetrics.stringWidth(string)+4;
          int string_h = fontmetrics.getAscent()+2;
          int x = point.x;
          int y = point.y;
          // rect_y holds the bottom edge of the label box until it is moved to the top edge below.
          int rect_x,rect_y;
          // A label in the top-right corner is pushed to -100,-100 so the bounds test below drops
          // it.
          if(x>=map_w-string_w && x<=map_w && y<=string_h && y>=map_y){
            rect_x=-100;  rect_y=-100;
          }else{
//  X Coord
            if(x>=map_w-string_w && x<=map_w){    //NE for Longitude, SE for latitude
              rect_x = x - string_w;
            }else if(x>=0 && x<=string_w){        //West for latitude, NW for longitude
              rect_x = x;
            }else{                                //For values inside plot, get center
              rect_x = x - string_w/2;
            }
//  Y Coord
            if(y<=string_h && y>=0){              //NW for longitude, SW for latitude
              rect_y = y + string_h;
            }else if(y<=map_y+map_h && y>=map_y+map_h-string_h){   //Bottom for latitude
              rect_y = y;
            }else{                                //Top for latitude, top for longitude
              rect_y = y + string_h/2;
            }
          }
//
//  If block is outside plot area, don't draw.
//
          if(rect_x <0 || rect_x + string_w > map_w || rect_y - string_h < map_y || rect_y > map_y + map_h){
          }else{
            Rectangle rectangle2 = new Rectangle(rect_x,rect_y - string_h,string_w,string_h);
            boolean rect_ok = true;
            // Only boxes already drawn are checked, so where two labels overlap, the earlier one
            // in the Vector wins. The array is as long as the label list, so it cannot overflow.
            for(int i=0;i<=rectangle1_index;i++){
              if(rectangle2.intersects(rectangle1[i])){
                rect_ok = false;
              }
            }
            if(rect_ok){
              rect_y -= string_h;    //Move to top of string.
              graphics2d.setColor(Color.white);
              graphics2d.fillRect(rect_x,rect_y,string_w,string_h);
              // Longitude labels are drawn in black and all other labels in blue.
              if(type.equals("lon")){
                graphics2d.setColor(Color.black);
              }else{
                graphics2d.setColor(Color.blue);
              }
              graphics2d.drawRect(rect_x,rect_y,string_w,string_h);
              graphics2d.drawString(string,rect_x+2,rect_y+fontmetrics.getAscent());
              rectangle1_index++;
              rectangle1[rectangle1_index] = rectangle2;
            }
          }
        }
      }
    }
  }
  private void drawCollocationData(Graphics2D graphics2d,int map_x,int map_y,int map_w,int map_h){
  }
  /**
   * Finds the range of the selected values, then calls the drawing method that matches the display
   * option.
   */
  private void drawSelectedData(Graphics2D graphics2d,int map_x,int map_y,int map_w,int map_h){
    if(file_data!=null && selected_data_values != null){
      // When every value is -32768, min stays 999999 and max stays -999999.
      float min_value=999999.0f;
      float max_value=-999999.0f;
      // A data selection of 0 means no data is drawn.
      if(image_settings.getDataSelection() != 0){
        float values[] = (float[])selected_data_values.elementAt(2);
        for(int i=0;i<values.length;i++){
          if(values[i] != -32768.0f){
            max_value = Math.max(max_value,values[i]);
            min_value = Math.min(min_value,values[i]);
          }
        }
        if(image_settings.getDataDisplayOption() == GeographicMapImageSettings.DATA_POINTS){
          drawDataPoints(graphics2d,map_x,map_y,map_w,map_h,min_value,max_value);
        }else if(image_settings.getDataDisplayOption() == GeographicMapImageSettings.CONTOUR_FILLED){
          drawContour(graphics2d,map_x,map_y,map_w,map_h,true);
        }else if(image_settings.getDataDisplayOption() == GeographicMapImageSettings.CONTOUR_LINES){
          drawContour(graphics2d,map_x,map_y,map_w,map_h,false);
        }else if(image_settings.getDataDisplayOption() == GeographicMapImageSettings.FILLED_GRID){
          drawDataOnGrid(graphics2d,map_x,map_y,map_w,map_h,min_value,max_value);
        }else if(image_settings.getDataDisplayOption() == GeographicMapImageSettings.GRID){
          drawDataOnGrid(graphics2d,map_x,map_y,map_w,map_h,min_value,max_value);
        }
      }
    }
  }
  /**
   * Plots each non-missing value as a filled circle at its projected position, colored by where it
   * falls between min and max.
   */
  private void drawDataPoints(Graphics2D graphics2d,int map_x,int map_y,int map_w,int map_h,
                                                                   float min_value,float max_value){
    float latitudes[] = (float[])selected_data_values.elementAt(0);
    float longitudes[] = (float[])selected_data_values.elementAt(1);
    float values[] = (float[])selected_data_values.elementAt(2);
    // The circle diameter is 0.9% of the map width; for example, 800 pixels gives 7. The circle is
    // centered on the point.
    int   pt_rad = (int)(map_w*.009f);
    Projection projection = new Projection(proj_data,map_w,map_h);
    for(int i=0;i<values.length;i++){
      if(values[i] != -32768.0f){
        Color color = pickColor(values[i],min_value,max_value);
        graphics2d.setColor(color);
        Point point = projection.getXY(latitudes[i],longitudes[i]);
        graphics2d.fillOval(map_x+point.x-pt_rad/2,map_y+point.y-pt_rad/2,pt_rad,pt_rad);
      }
    }
  }
  /**
   * Splits the map area into equal cells and fills each from data_grid. Cells are outlined in
   * black when the contour line thickness is above zero.
   */
  private void drawDataOnGrid(Graphics2D graphics2d,int map_x,int map_y,int map_w,int map_h,
                                                               float min_value,float max_value){
    Stroke orig_stroke = graphics2d.getStroke();
    int line_thickness = image_settings.getContourLineThickness();
    Stroke stroke = new BasicStroke(line_thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
    graphics2d.setStroke(stroke);
    int horizontal_count = image_settings.getNumHorizontalGrids();
    int vertical_count = image_settings.getNumVerticalGrids();
    // For example, an 800-pixel map with 25 horizontal grids gives cells 32 pixels wide.
    float grid_width = (float)map_w/(float)horizontal_count;
    float grid_height = (float)map_h/(float)vertical_count;
    for(int i=0;i<horizontal_count;i++){
      for(int j=0;j<vertical_count;j++){
        int x = map_x + (int)(i*grid_width);
        int y = map_y + (int)(j*grid_height);
        // Missing cells are not filled, so whatever was drawn beneath shows through.
        if(data_grid[i][j] != -32768.0f){
          Color color = pickColor(data_grid[i][j],min_value,max_value);
          graphics2d.setColor(color);
          // The extra pixel covers gaps left when cell positions are truncated to ints.
          graphics2d.fillRect(x,y,(int)grid_width+1,(int)grid_height+1);
        }
        if(line_thickness > 0){
          graphics2d.setColor(Color.black);
          graphics2d.drawRect(x,y,(int)grid_width,(int)grid_height);
        }
      }
    }
    graphics2d.setStroke(orig_stroke);
  }
  /**
   * Maps a value onto the color scale in steps of (max-min)/interval value. For example, min 0,
   * max 100 and interval 10 give steps of 10, so 55 maps to index 5, and 100 maps to 10, which is
   * then held to the last index of the scale.
   */
  private Color pickColor(float value,float min_value,float max_value){
    int num_colors = image_settings.getDataColorScale()+1;
    int contour_interval_value = (int)image_settings.getContourIntervalValue();
    Color color_scale[] = ContourCreator.getColorScale(num_colors,contour_interval_value);
    float intervals = (max_value - min_value)/contour_interval_value;
    int color_index = (int)((value - min_value)/intervals);
    color_index = Math.min(color_index,color_scale.length-1);
    return color_scale[color_index];
  }
  /**
   * Draws the contour polygons, which are held in the contour image's own pixel coordinates. They
   * are filled when under_coast is true, outlined when the line thickness is above zero, and
   * labeled when contour values are shown.
   */
  private void drawContour(Graphics2D graphics2d,int map_x,int map_y,int map_w,int map_h,boolean under_coast){
    if(contour_data != null){
      Stroke orig_stroke = graphics2d.getStroke();
      int line_thickness = image_settings.getContourLineThickness();
      Stroke stroke = new BasicStroke(line_thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      graphics2d.setStroke(stroke);
      Font orig_font = graphics2d.getFont();
      if(image_settings.getShowContourValues()){
        // The label font grows with zoom and is capped at 19; for example, zoom 4 gives size 13.
        int font_size = Math.min(9+(int)proj_data.getZoomFactor(),19);
        graphics2d.setFont(new Font("Dialog",Font.PLAIN,font_size));
      }
      FontMetrics fm = graphics2d.getFontMetrics();
      AffineTransform orig_transform = graphics2d.getTransform();
      graphics2d.translate(map_x,map_y);
      Dimension image_dim = contour_data.getImageDimension();
      // The scale maps contour image pixels onto the map area. For example, a 400x200 contour
      // image on an 800x400 map is scaled by 2 both ways. Labels are drawn under the same
      // transform.
      graphics2d.scale((double)map_w/(double)image_dim.width,(double)map_h/(double)image_dim.height);
      int num_colors = image_settings.getDataColorScale()+1;
      int contour_interval_number = contour_data.getNumberOfContourLevels();
      Color color_scale[] = ContourCreator.getColorScale(num_colors,contour_interval_number);
      int num_contours = contour_data.getNumberOfContours();
      for(int i=0;i<num_contours;i++){
        ContourPolygon contour_poly = contour_data.getContourPolygon(i);
        int interval_number = contour_poly.getIntervalNumber();
        Polygon polygon = contour_poly.getPolygon();
//
//  Fill contour with color if desired.
//
        if(under_coast){
          // Interval numbers past the end of the color scale are filled in black.
          if(interval_number<color_scale.length){
            graphics2d.setColor(color_scale[interval_number]);
          }else{
            graphics2d.setColor(Color.black);
          }
          graphics2d.fillPolygon(polygon);
        }
//
//  Draw Contour outline.
//
        if(line_thickness > 0){
          graphics2d.setColor(image_settings.getContourLineColor());
          graphics2d.drawPolygon(polygon);
        }
//
//  Draw label for Contour if desired
//
        if(image_settings.getShowContourValues()){
          Point point = contour_poly.getContourLabelPosition();
          String contour_str = contour_poly.getContourLabel();
          int contour_w = fm.stringWidth(contour_str)+2;
          int contour_h = fm.getHeight()+2;
          int contour_x = point.x - contour_w/2;
          int contour_y = point.y - (contour_h-2);
          graphics2d.setColor(Color.white);
          graphics2d.fillRect(contour_x,contour_y,contour_w,contour_h);
          graphics2d.setColor(image_settings.getContourLineColor());
          graphics2d.drawRect(contour_x,contour_y,contour_w,contour_h);
          graphics2d.setColor(Color.black);
          graphics2d.drawString(contour_str,contour_x+2,contour_y+contour_h-2);
        }
      }
      // Stroke, font and transform are restored so later drawing is not scaled or offset.
      graphics2d.setStroke(orig_stroke);
      graphics2d.setFont(orig_font);
      graphics2d.setTransform(orig_transform);
      graphics2d.setColor(Color.black);
    }
  }
  /**
   * Draws a bar of the contour colors in the lower right of the legend strip. The min and max
   * values are written at the bar ends, with contour values between them where they fit without
   * overlap.
   */
  private void drawLegend(Graphics2D graphics2d,int legend_x,int legend_y,int legend_w,int legend_h){
    if(contour_data != null){
      // For example, a legend 800 wide and 90 high gives a bar 600x31 starting 200 pixels in and
      // 59 down, with 9 pixels kept for text.
      int legend_width = (int)(legend_w*.75);      //Make bar 75% of image width.
      int legend_height = (int)(legend_h*.35);     //Make bar 35% of image height.
      int x = legend_x + legend_w - legend_width;
      int y = legend_y + legend_h - legend_height;
      int displacement = (int)(legend_height*.3);  //Leave 30% of vertical space for text
//
//  Resize legend label font.
//
      int font_size = 27;
      boolean font_found = false;
      graphics2d.setFont(new Font("Helvetica",Font.PLAIN,font_size));
      FontMetrics fontmetrics = graphics2d.getFontMetrics();
      while(!font_found && font_size > 5){
        font_size--;
        graphics2d.setFont(new Font("Helvetica",Font.PLAIN,font_size));
        fontmetrics = graphics2d.getFontMetrics();
        if(fontmetrics.getHeight() <= displacement){
          font_found = true;
        }
      }
      int num_colors = contour_data.getNumberOfContourLevels();
      float contour_values[] = contour_data.getContourValues();
      float min_value = contour_data.getMinDataValue();
      float max_value = contour_data.getMaxDataValue();
      Color color_scale[] = contour_data.getColorScale();
//
//  Draw Top column of colors and bottom row of text.
//
      String min_val_string = ""+EdgeUtils.oneDigit(min_value);  //Min value in Text row.
      String max_val_string = ""+EdgeUtils.oneDigit(max_value);  //Max value in Text row.
      // Half the wider end label becomes padding at both ends, so the end labels, centered on the
      // bar ends, stay inside the bar's area.
      int max_string_w = (Math.max(fontmetrics.stringWidth(min_val_string),fontmetrics.stringWidth(max_val_string)))/2;
      int pad_w = max_string_w+2;
      // For example, a bar 600 wide with pad_w 12 and 8 levels gives boxes 72 pixels wide.
      int color_w = (legend_width-pad_w*2)/num_colors;
      int color_h = legend_height - 4 - fontmetrics.getHeight();
//
//  Holds the right edge of the color bar, then the end of the last drawn label.
//
      int string_start_tracker=0;
      for(int i=0;i<num_colors;i++){
        int color_x = x + pad_w + i*color_w;
        int color_y = y + 2;
        graphics2d.setColor(color_scale[i]);
        graphics2d.fillRect(color_x,color_y,color_w,color_h);
        graphics2d.setColor(Color.black);
        graphics2d.drawRect(color_x,color_y,color_w,color_h);
        string_start_tracker = color_x + color_w;
      }
      graphics2d.setColor(Color.black);
      int min_string_x = x + pad_w - fontmetrics.stringWidth(min_val_string)/2;
      int min_string_y = y + 2 + color_h + fontmetrics.getHeight();
      graphics2d.drawString(min_val_string,min_string_x,min_string_y);
      int max_string_x = string_start_tracker - fontmetrics.stringWidth(max_val_string)/2;
      graphics2d.drawString(max_val_string,max_string_x,min_string_y);
      string_start_tracker = min_string_x + fontmetrics.stringWidth(min_val_string) + 2;
      // Each contour value is centered on the left edge of its box. It is drawn only if it starts
      // after the end of the last label drawn and before the max label.
      for(int i=0;i<num_colors;i++){
        String val_string = ""+EdgeUtils.oneDigit(contour_values[i]);
        int string_x = x + pad_w + i*color_w - fontmetrics.stringWidth(val_string)/2;
        if(string_x > string_start_tracker && string_x<max_string_x-2){
          graphics2d.drawString(val_string,string_x,min_string_y);
          string_start_tracker = string_x + fontmetrics.stringWidth(val_string) + 2;
        }
      }
    }
  }
  public void addMatchupData(PdispFileData file_data){
  }
  public void updateMap(){
  }
  public GeographicMapImageSettings getImageSettings(){
    // A copy is returned, so edits take effect only when passed back through updateImageSettings.
    return image_settings.copy();
  }
  /**
   * Compares the new settings group by group with the current ones and sets only the flags each
   * change needs. When data must be reread, regridded or recontoured it starts the reader;
   * otherwise it redraws from the data already held.
   */
  public void updateImageSettings(GeographicMapImageSettings temp_image_settings){
    update_background = false;
    update_coastline = false;
    update_gridline = false;
    update_collocation_data = false;
    update_data_read = false;
    update_data_grid = false;
    update_data_contour = false;
    update_data_draw = false;
//
//  Check all section settings to see which ones need to be redone.
//
    if(!image_settings.getBackgroundColor().equals(temp_image_settings.getBackgroundColor())){
      update_background = true;
    }
    if( (image_settings.getDisplayContinents() != temp_image_settings.getDisplayContinents()) ||
        (image_settings.getContinentThickness() != temp_image_settings.getContinentThickness()) ||
        (!image_settings.getContinentColor().equals(temp_image_settings.getContinentColor())) ||
        (image_settings.getDisplayGeopolitical() != temp_image_settings.getDisplayGeopolitical()) ||
        (image_settings.getGeopoliticalThickness() != temp_image_settings.getGeopoliticalThickness()) ||
        (!image_settings.getGeopoliticalColor().equals(temp_image_settings.getGeopoliticalColor()))){
      update_coastline = true;
    }
    if( (image_settings.getDisplayGridlines() != temp_image_settings.getDisplayGridlines()) ||
        (image_settings.getLatitudeSpacing() != temp_image_settings.getLatitudeSpacing()) ||
        (image_settings.getLongitudeSpacing() != temp_image_settings.getLongitudeSpacing()) ||
        (image_settings.getGridlineThickness() != temp_image_settings.getGridlineThickness()) ||
        (!image_settings.getGridlineColor().equals(temp_image_settings.getGridlineColor())) ||
        (image_settings.getShowLatLonValues() != temp_image_settings.getShowLatLonValues())){
      update_gridline = true;
    }
    if( (image_settings.getCollocationColorIndex() != temp_image_settings.getCollocationColorIndex()) ||
        (image_settings.getShowCollocationLocation() != temp_image_settings.getShowCollocationLocation()) ||
        (image_settings.getShowRaobStationID() != temp_image_settings.getShowRaobStationID()) ||
        (image_settings.getShowRaobInstrumentID() != temp_image_settings.getShowRaobInstrumentID()) ||
        (image_settings.getShowRaobInstrumentName() != temp_image_settings.getShowRaobInstrumentName()) ||
        (image_settings.getShowSatelliteLocation() != temp_image_settings.getShowSatelliteLocation()) ||
        (image_settings.getShowRaobBalloonDrift() != temp_image_settings.getShowRaobBalloonDrift()) ||
        (image_settings.getShowRaobWindBarbs() != temp_image_settings.getShowRaobWindBarbs())){
      update_collocation_data = true;
    }
    // A change in selected data forces a read and regrid. Contours are rebuilt only when the new
    // display option uses them.
    if( (image_settings.getDataSelection() != temp_image_settings.getDataSelection()) ||
        (image_settings.getDataGroup1() != temp_image_settings.getDataGroup1()) ||
        (image_settings.getDataType1() != temp_image_settings.getDataType1()) ||
        (image_settings.getDataGroup2() != temp_image_settings.getDataGroup2()) ||
        (image_settings.getDataType2() != temp_image_settings.getDataType2())){
      update_data_read = true;
      update_data_grid = true;
      update_data_draw = true;
      if((temp_image_settings.getDataDisplayOption() == GeographicMapImageSettings.CONTOUR_FILLED) ||
         (temp_image_settings.getDataDisplayOption() == GeographicMapImageSettings.CONTOUR_LINES)){
        update_data_contour = true;
      }
    }
    if(image_settings.getDataDisplayOption() != temp_image_settings.getDataDisplayOption()){
//
//  Data points only need a redraw; grids and contours must be rebuilt.
//
      if(temp_image_settings.getDataDisplayOption() == GeographicMapImageSettings.DATA_POINTS){
        update_data_draw = true;
      }else{
        // Grid options need the grid rebuilt, and contour options need both the grid and the
        // contours.
        if(temp_image_settings.getDataDisplayOption() == GeographicMapImageSettings.FILLED_GRID ||
           temp_image_settings.getDataDisplayOption() == GeographicMapImageSettings.GRID){
          update_data_grid = true;
          update_data_draw = true;
        }else{
          update_data_grid = true;
          update_data_contour = true;
          update_data_draw = true;
        }
      }
    }
    if(image_settings.getDataColorScale() != temp_image_settings.getDataColorScale()){
      update_data_draw = true;
    }
    if( (image_settings.getNumHorizontalGrids() != temp_image_settings.getNumHorizontalGrids()) ||
        (image_settings.getNumVerticalGrids() != temp_image_settings.getNumVerticalGrids())){
      update_data_grid = true;
      update_data_contour = true;
      update_data_draw = true;
    }
    if( (image_settings.getContourIntervalType() != temp_image_settings.getContourIntervalType()) ||
        (image_settings.getContourIntervalValue() != temp_image_settings.getContourIntervalValue())){
      update_data_contour = true;
      update_data_draw = true;
    }
    if( (image_settings.getShowContourValues() != temp_image_settings.getShowContourValues()) ||
        (image_settings.getContourLineThickness() != temp_image_settings.getContourLineThickness()) ||
        (!image_settings.getContourLineColor().equals(temp_image_settings.getContourLineColor()))){
      update_data_draw = true;
    }
//
//  Redraw image based on changes.
//
    previous_image_settings = image_settings.copy();
    image_settings = temp_image_settings.copy();
    // Only read, grid or contour work goes through the reader; pure drawing changes are redrawn
    // here at once.
    if(update_data_read || update_data_grid || update_data_contour){
      new PdispImageDataReader(this,
                               file_data,
                               update_data_read,
                               update_data_grid,
                               update_data_contour,
                               image_settings,
                               selected_data_values,
                               data_grid,
                               contour_data,
                               proj_data,
                               width,height);
    }else{
      drawImage();
      paintComponent(getGraphics());
    }
  }
  /**
   * Sets the mouse action and its cursor. Codes without a branch below get the default cursor.
   */
  public void setAction(int action){
    current_action = action;
    Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    if(current_action == DRAW_BOXES){
      Image image = new ImageIcon(Toolkit.getDefaultToolkit()
                                        .getImage(this.getClass().getResource("images/cursor_draw_box.gif")))
                                        .getImage();
      // Hotspot offset within the cursor image.
      Point point = new Point(4,4);
      cursor = Toolkit.getDefaultToolkit().createCustomCursor(image,point,"Draw Box");
    }else if (current_action == ZOOM_IN){
      Image image = new ImageIcon(Toolkit.getDefaultToolkit()
                                        .getImage(this.getClass().getResource("images/zoomin_cursor.gif")))
                                        .getImage();
      Point point = new Point(7,8);
      cursor = Toolkit.getDefaultToolkit().createCustomCursor(image,point,"Zoom In");
    }else if (current_action == ZOOM_OUT){
      Image image = new ImageIcon(Toolkit.getDefaultToolkit()
                                        .getImage(this.getClass().getResource("images/zoomout_cursor.gif")))
                                        .getImage();
      Point point = new Point(7,8);
      cursor = Toolkit.getDefaultToolkit().createCustomCursor(image,point,"Zoom Out");
    }else if (current_action == SHOW_ENTIRE_EARTH){
      // This action runs at once instead of waiting for a click, and keeps the default cursor. The
      // mouse handlers have no branch for it, so clicks do nothing until another action is set.
      showEntireEarth();
    }else if (current_action == SHOW_DISTANCE){
      Image image = new ImageIcon(Toolkit.getDefaultToolkit()
                                        .getImage(this.getClass().getResource("images/cursor_distance.gif")))
                                        .getImage();
      Point point = new Point(1,1);
      cursor = Toolkit.getDefaultToolkit().createCustomCursor(image,point,"Distance");
    }
    setCursor(cursor);
  }
  /**
   * Steps the zoom in or out, recenters the shared projection on the clicked point and starts the
   * reader for the new view.
   */
  private void processZoom(float latitude,float longitude){
    Cursor orig_cursor = getCursor();
    Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
    setCursor(wait_cursor);
    if(current_action == ZOOM_IN){
      proj_data.increaseZoom();
    }else if (current_action == ZOOM_OUT){
      proj_data.decreaseZoom();
    }
    float plot_longitude = longitude;
    proj_data.setCenterLon(plot_longitude);
    proj_data.setImageCenterLat(latitude);
    proj_data.setImageCenterLon(longitude);
    update_coastline = true;
    update_gridline = true;
    update_collocation_data = true;
    // The data is not reread; only the grid and contours are rebuilt for the new view.
    update_data_read = false;
    update_data_grid = true;
    update_data_contour = true;
    update_data_draw = true;
    new PdispImageDataReader(this,
                             file_data,
                             update_data_read,
                             update_data_grid,
                             update_data_contour,
                             image_settings,
                             selected_data_values,
                             data_grid,
                             contour_data,
                             proj_data,
                             width,height);
    // The cursor is restored as soon as the reader has been constructed.
    setCursor(orig_cursor);
  }
  /**
   * Resets the view to zoom 1 centered on latitude 0, longitude 0, then rebuilds the grid and
   * contours through the reader.
   */
  private void showEntireEarth(){
    Cursor orig_cursor = getCursor();
    Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
    setCursor(wait_cursor);
    float longitude = 0.0f;
    float latitude = 0.0f;
    proj_data.setCenterLon(longitude);
    proj_data.setImageCenterLat(latitude);
    proj_data.setImageCenterLon(longitude);
    proj_data.setZoomFactor(1.0f);
    update_coastline = true;
    update_gridline = true;
    update_collocation_data = true;
    update_data_read = false;
    update_data_grid = true;
    update_data_contour = true;
    update_data_draw = true;
    new PdispImageDataReader(this,
                             file_data,
                             update_data_read,
                             update_data_grid,
                             update_data_contour,
                             image_settings,
                             selected_data_values,
                             data_grid,
                             contour_data,
                             proj_data,
                             width,height);
    setCursor(orig_cursor);
  }
  public void resetMap(){
    showEntireEarth();
  }
  /**
   * Redraws from the data already held, without starting the reader.
   */
  public void updateColors(){
    drawImage();
    paintComponent(getGraphics());
  }
}
