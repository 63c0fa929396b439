import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

/**
 * Implements Printable so the frame itself draws the single page used by print preview and
 * printing, Externalizable so it can be stored as a window file, and the listener interfaces so
 * the file reader, the file data and the color dialog can call back into it.
 */
public class PdispWindow
  extends JFrame implements ActionListener, ChangeListener, ComponentListener, PdispFileDataListener, PdispFileReaderListener,
			    ProfileColorDialogListener, PreferenceDialogListener, Printable, Externalizable
{
  /**
   * Fixed identifier of the serialized form that saveWindow writes; the stream records it, and a
   * different value makes existing window files fail to load in readObject.
   */
  static final long serialVersionUID = 1;
  
  /**
   * The order in which tabs are added fixes the index constants DATAFILTER to SCATTER below, and
   * every switch on getSelectedIndex depends on that order.
   */
  private JTabbedPane tabbed_pane;

  /**
   * One panel per tab; this window forwards file open and close, color changes, image export and
   * printing requests to whichever of them applies.
   */
  private SubselectionPanel subselection_panel;

  private PdispGraphPanel graph_panel;

  private RawDataPanel raw_data_panel;

  private GeographicMapPanel map_panel;
  
  private VstatPanel vstat_panel;

  private ScatterPlotPanel scatter_plot_panel;

  /**
   * Menu items and toolbar controls are kept as fields because actionPerformed tells event sources
   * apart by comparing object identity against them.
   */
  private JMenuBar mbar;
  private JMenu fileMenu;
  private JMenu toolsMenu;
  private JMenu statMenu;
  private JMenu helpMenu;
  private JMenuItem mNewWindow;
  private JMenuItem mOpenWindow;
  private JMenuItem mCloseWindow;
  private JMenuItem mSaveWindow;
  private JMenuItem mSaveWindowAs;
  private JMenuItem mOpenFile;
  private JMenuItem mCloseFile;
  private JMenuItem mSaveImageOrText;
  private JMenuItem mSaveSubset;
  private JMenuItem mSaveProfileData;
  private JMenuItem mPageSetup;
  private JMenuItem mPrintPreview;
  private JMenuItem mPrint;
  private JMenuItem mQuit;
  private JMenuItem mProfileColors;
  private JMenuItem mDrawBoxes;
  private JMenuItem mDrawPolygons;  
  private JMenuItem mZoomIn;
  private JMenuItem mZoomOut;
  private JMenuItem mShowEntireEarth;
  private JMenuItem mShowDistance;
  private JCheckBoxMenuItem mGridlines;
  private JCheckBoxMenuItem mDataPoints;
  private JCheckBoxMenuItem mPressureLayers;
  private JMenuItem mAbout;
  private JToolBar toolbar;
  private JButton draw_box_button;
  private JButton draw_polygon_button;
  private JButton zoomin_button;
  private JButton zoomout_button;
  private JButton show_earth_button;
  private JButton show_distance_button;
  private JButton gridline_button;
  private JButton datapoint_button;
  private JButton layer_button;
  private JComboBox baseline_profile_list;
  /**
   * Shared by the Profile and Vstat tabs, which store their selection differently;
   * adjustControlsForNewTab refills it with that tab's entries each time one of them is shown.
   */
  private JComboBox plot_type_list;
  private JComboBox pressure_list;

  /**
   * Shown in window titles and passed to every PdispFileReader; it remains null until
   * addVersionInformation is called.
   */
  private String version;
  private String date;
  /**
   * Path of the saved window file, which may begin with ##### standing for the working directory;
   * null until the window is first saved or is restored from a file.
   */
  private String window_file_name;
  private String window_name;
  
  /**
   * Null whenever no file is loaded: set from the reader's event in fileOpened or from a saved
   * window in readExternal, and cleared in closeFile. Methods reachable only while file_open is
   * true use it without a null test.
   */
  public PdispFileData pdisp_file_data;
  
  /**
   * Display options for all tabs, such as plot types, gridline and data point flags and the color
   * option; it is written inside writeExternal's map, so at save time it also carries the vstat
   * and scatter plot data.
   */
  public PdispWindowSettings window_settings;

  /**
   * True from a successful fileOpened until closeFile; enableControls enables every file-dependent
   * control from this flag, and the flag is saved with the window.
   */
  private boolean file_open;
  /**
   * Kept in a field because the chooser's property listener, created in openFile and doSave,
   * reaches the accessory through it whenever the selection changes.
   */
  private PdispFilePanel file_panel;
  private PdispFileSubselectionPanel file_subselect_panel;
  /**
   * Set while handleFileOpen and closeFile repopulate combo boxes; actionPerformed and
   * stateChanged do nothing while it is true, so the selections those methods make are not handled
   * as user choices.
   */
  private boolean ignore_events;
  /**
   * Outcome of the latest saveWindow attempt with a file name; saveWindowAs and closeWindow read
   * it right after calling saveWindow to decide their own result.
   */
  private boolean window_save_failed;

  /**
   * One page format per tab, each null until doPageSetup or printing sets it; makeBook and
   * doPageSetup fall back to the printer's default page while the current tab's entry is null.
   */
  private PageFormat data_filter_page_format;
  private PageFormat profile_page_format;
  private PageFormat rawdata_page_format;
  private PageFormat vstat_page_format;
  private PageFormat scatter_page_format;
  private PageFormat map_page_format;

  /**
   * Kept current by the setBounds override and the component listener methods, written by
   * writeExternal and applied again in readExternal.
   */
  private Dimension window_size;
  private Point window_location;

  /**
   * PdispWindowListener objects that receive windowEvent broadcasts; add, remove and the copy
   * taken in windowEvent all lock on this object.
   */
  private Vector listeners = new Vector();
  
  /**
   * Indices of the tabs in tabbed_pane, in the order initializeWindow adds them.
   */
  private static final int DATAFILTER = 0;
  private static final int PROFILE = 1;
  private static final int RAWDATA = 2;
  private static final int VSTAT = 3;
  private static final int SCATTER = 4;
  private static final int COLLOCATION = 5;


  /*************************************************************************
   * Constructor
   *************************************************************************/
  public PdispWindow()
    {
     
      // Any exception while the frame is being built ends the process, so a half-built window is
      // never shown.
      try
      {
	
	// initialize the window

	initializeWindow();

      }
      
      catch (Exception e) {
       System.out.println("Exception caught in init");
       System.exit(0);
      }

    }


  /*************************************************************************
   * initializeWindow                                                        
   *************************************************************************/
  private void initializeWindow()
    {

      //
      // Set up a bunch of attributes:
      //   1. This is a new window so there is no saved file name.
      //   2. Create a default name for the window. The window name will
      //      be used to name some temporary files so they don't conflict
      //      with the names of temporary files in other windows. The name
      //      will be used for keeping track of vstat files and scatter 
      //      plot files.
      //   3. Create a new set of window settings.
      //   4. Create a Vector to hold all of this window's listeners.
      //   
      //

      window_file_name = null;
      
      // Fixed at construction and handed to VstatPanel and every PdispFileReader; readExternal
      // later replaces it with the saved name, so a restored window keeps the name it had when
      // saved.
      window_name = createInitialWindowName();
      
      window_settings = new PdispWindowSettings();

      listeners = new Vector();

      //
      // Set the initial window title.
      //
      setTitle("NPROVS ProfileDisplay");

      //
      // Size the window to 90% of the screen so that the entire window
      // can be seen.
      //
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Example: a 1920x1080 screen gives a 1728x972 frame at the top-left corner, the int casts
      // dropping any fraction. This call goes through the setBounds override below, so
      // window_location and window_size are set here as well.
      setBounds( 0, 0, (int)(screenSize.width * 0.9), (int)(screenSize.height * 0.9) );
      
      //
      // Add menu bar containing all the window menus.
      //
      setUpMenuBar();

      //
      // Add toolbar containing the most common functions.
      //
      setUpToolBar();

      //
      // Create a tab panel and add all of the various tabs to it.
      //
      tabbed_pane = new JTabbedPane();
      // The menu bar and toolbar already exist at this point, which enableControls at the end of
      // this method needs because it touches every one of their controls.
      tabbed_pane.setOpaque(true);
      

      subselection_panel = new SubselectionPanel(this);
      
      subselection_panel.addSubselectionPanelListener(pdisp_file_data);

      tabbed_pane.addTab("Filtering", subselection_panel);
      
      graph_panel = new PdispGraphPanel(this);
      
      tabbed_pane.addTab("Profile",graph_panel);    
      
      raw_data_panel = new RawDataPanel(this);
      
      tabbed_pane.addTab("Ancillary Data", raw_data_panel);
      
      vstat_panel = new VstatPanel(this, window_name);

      tabbed_pane.addTab("Vstat", vstat_panel);

      scatter_plot_panel = new ScatterPlotPanel(this);

      tabbed_pane.addTab("Scatter Plot", scatter_plot_panel);
      
      // The toolbar was placed in the NORTH area by setUpToolBar, so the tabs take the remaining
      // CENTER area of the frame.
      getContentPane().add(tabbed_pane, BorderLayout.CENTER);

      //
      // Add state change listener to tabbed pane
      //
      tabbed_pane.addChangeListener(this);

      //
      // Set the currently loaded data to null.
      //
      pdisp_file_data = null;

      //
      // Set the initial pressure scale from the window settings.
      //
      graph_panel.setPressureScale(window_settings.getProfilePlotType());

      //
      // Add component listener to the frame.
      //
      addComponentListener(this);

      //
      // Listener to catch the user clicking the close button with the mouse.
      //
      addWindowListener(new WindowAdapter(){
                         // Clicking the frame's close button is handled like Close Window from the
                         // menu: rather than closing anything here, event type 3 is broadcast to
                         // the registered listeners.
                         public void windowClosing (WindowEvent e) {
			                       // close window
			                       windowEvent( 3 );
			                      }
      });

      //
      // Set the enable/disable state of all of the GUI controls.
      //
      enableControls();
      
    }


  /*************************************************************************
   * addVersionInformation                                                        
   *************************************************************************/
  public void addVersionInformation( String version, String date )
  {
   
    // Save the version and date information

    this.version = version;
    // The date is stored only for the About box in actionPerformed, the one place in this class
    // that reads it.
    this.date = date;
    
    // Update the window title to include the version and, if available,
    // the name of the open file.
    
    if (pdisp_file_data == null)
      setTitle("NPROVS ProfileDisplay " + version);
    else if (pdisp_file_data.getFileName() == null)
      setTitle("NPROVS ProfileDisplay " + version);
    else
      setTitle("NPROVS ProfileDisplay " + version + "     " + pdisp_file_data.getFileName());
    
  }
  
  
  /*************************************************************************
   * componentHidden
   *************************************************************************/
  public void componentHidden(ComponentEvent event)
  {
  }


  /*************************************************************************
   * componentShown
   *************************************************************************/
  public void componentShown(ComponentEvent event)
  {
  }


  /*************************************************************************
   * componentMoved                                                        
   *************************************************************************/
  public void componentMoved(ComponentEvent event)
  {
    //
    // Get the drawing area size of the device we're drawing on.
    //
    GraphicsDevice graphic_device = getGraphicsConfiguration().getDevice();
    // Only the first configuration of the screen device the frame is on is consulted; its bounds
    // give the largest allowed frame size.
    GraphicsConfiguration[] graphic_configurations = graphic_device.getConfigurations();
    Rectangle gc0_bounds = graphic_configurations[0].getBounds();
    
    //
    // See if we need to resize the window
    //
    Rectangle window_bounds = getBounds();
    // Width and height are limited separately, and the position is kept. Example: a 2000x900 frame
    // on a 1920x1080 device becomes 1920x900.
    int new_width = Math.min(gc0_bounds.width, window_bounds.width);
    int new_height = Math.min(gc0_bounds.height, window_bounds.height);
    // setBounds is called only when a dimension changed; the resize it causes fires these listener
    // methods again, and on that pass the sizes already fit, so no further change is made.
    if ( new_width != window_bounds.width || new_height != window_bounds.height )
    {
      setBounds( window_bounds.x, window_bounds.y, new_width, new_height );
    }
    
    
    //
    // Save the window's current location and size.
    //
    window_location = getLocation();
    // Recorded after any limiting, so writeExternal saves the size that is actually in use.
    window_size = getSize();
  }


  /*************************************************************************
   * componentResized                                                        
   *************************************************************************/
  public void componentResized(ComponentEvent event)
  {
    //
    // Get the drawing area size of the device we're drawing on.
    //
    GraphicsDevice graphic_device = getGraphicsConfiguration().getDevice();
    // Same limiting as componentMoved, so a user resize larger than the device's bounds is cut
    // back to them.
    GraphicsConfiguration[] graphic_configurations = graphic_device.getConfigurations();
    Rectangle gc0_bounds = graphic_configurations[0].getBounds();
    
    //
    // See if we need to resize the window
    //
    Rectangle window_bounds = getBounds();
    int new_width = Math.min(gc0_bounds.width, window_bounds.width);
    int new_height = Math.min(gc0_bounds.height, window_bounds.height);
    if ( new_width != window_bounds.width || new_height != window_bounds.height )
    {
      setBounds( window_bounds.x, window_bounds.y, new_width, new_height );
    }
    
    
    //
    // Save the window's current location and size.
    //
    window_location = getLocation();
    // Both values are recorded after every resize, keeping them in step with the frame for
    // writeExternal.
    window_size = getSize();
  }


  /*************************************************************************
   * setBounds
   *************************************************************************/
  public void setBounds( int x, int y, int width, int height )
  {
    // Overridden so that every programmatic move or resize, including the initial sizing, the
    // limiting above and the restore in readExternal, also updates the stored location and size.
    super.setBounds( x, y, width, height );

    //
    // Save the window's current location and size.
    //
    window_location = getLocation();
    window_size = getSize();
  }

  //
  // Handle all of the buttons and menu items
  //
  /*************************************************************************
   * actionPerformed
   *************************************************************************/
  public void actionPerformed(ActionEvent event)
  {
    // One handler serves all controls. While ignore_events is set by handleFileOpen or closeFile,
    // events raised by those methods' own combo box changes are dropped here.
    if ( !ignore_events )
    {
      // JCheckBoxMenuItem is tested before JMenuItem because it is a subclass of it; in the
      // reverse order the three check box items would enter the JMenuItem branch and match none of
      // its cases.
      if ( event.getSource() instanceof JCheckBoxMenuItem )
      {
        JCheckBoxMenuItem menu_item = (JCheckBoxMenuItem)event.getSource();
        
        if ( menu_item == mGridlines )
        {
          toggleGridlines();
        }
        else if ( menu_item == mDataPoints )
        {
          toggleDataPoints();
        }
        else if ( menu_item == mPressureLayers )
        {
          togglePressureLayers();
        }
      }
      
      else if ( event.getSource() instanceof JMenuItem)
      {
        JMenuItem menu_item = (JMenuItem)event.getSource();
        
        // Window-level commands are not carried out here: new, open, close and quit become window
        // events 1, 2, 3 and 0 for the listeners to act on.
        if ( menu_item == mNewWindow )
        {
	  // Create a new window.
	  
	  windowEvent( 1 );
	}
        else if ( menu_item == mOpenWindow )
        {
	  // Open a saved window.
	  
	  windowEvent( 2 );
	}
        else if ( menu_item == mCloseWindow )
        {
	  // Close the current window.
          
	  windowEvent( 3 );
	}
        else if ( menu_item == mSaveWindow )
        {
	  // Save Window turns into Save Window As when the window has never been saved.
	  saveWindow();
        }
        else if ( menu_item == mSaveWindowAs )
        {
	  saveWindowAs();
        }
        else if ( menu_item == mOpenFile )
        {
	  openFile();
        }
        else if ( menu_item == mCloseFile )
        {
	  closeFile();
        }
        else if ( menu_item == mSaveImageOrText )
        {
	  doSave();
        }
        else if ( menu_item == mSaveSubset )
        {
          // One menu item serves two purposes: on the Vstat tab enableControls labels it Save
          // Statistic Data and it writes statistics, on the other tabs it writes the filtered
          // collocations to a new file.
          if ( tabbed_pane.getSelectedIndex() == VSTAT )
          {
	    saveStatisticData();
          }
          else
          {
	    saveSubselection();
          }
        }
        else if ( menu_item == mSaveProfileData )
        {
	  saveProfileData();
        }
        else if ( menu_item == mPageSetup )
        {
	  doPageSetup();
	}
        else if ( menu_item == mPrintPreview )
        {
	  // The Ancillary Data tab previews and prints its own content; every other tab goes through
	  // makeBook, whose single page is drawn by this frame's print method.
	  if( tabbed_pane.getSelectedIndex() == RAWDATA )
	  {
	    raw_data_panel.doPrintPreview();
	  }
	  else
	  {
	    PrintPreviewDialog print_preview_dialog = new PrintPreviewDialog(makeBook());
	    print_preview_dialog.setLocationRelativeTo(this);
	    print_preview_dialog.setVisible(true);
	  }
	}
        else if ( menu_item == mPrint )
        {
	  if( tabbed_pane.getSelectedIndex() == RAWDATA )
	  {
	    raw_data_panel.printRawData();
	  }
	  else
	  {
	    printImage();
	  }
	}
        else if ( menu_item == mQuit )
        {
	  // Quit the program.
	  windowEvent( 0 );
        }
        else if ( menu_item == mProfileColors )
        {
          changeProfileColors();
        }
        
        else if ( menu_item == mDrawBoxes )
        {
          // Rectangle selection exists on the Filtering and Scatter Plot tabs; on the other tabs
          // enableControls disables the item and nothing here reacts.
          int selection_index = tabbed_pane.getSelectedIndex();
          if ( selection_index == DATAFILTER )
          {
            subselection_panel.drawBoxes();
          }
          else if ( selection_index == SCATTER )
          {
            scatter_plot_panel.drawBoxes();
          }
        }

        else if ( menu_item == mDrawPolygons)
        {
          // Polygon selection is offered only on the Scatter Plot tab, matching enableControls.
          if ( tabbed_pane.getSelectedIndex() == SCATTER )
          {
            scatter_plot_panel.drawPolygons();
          }
        }

        else if ( menu_item == mShowDistance )
        {
          // Distance measurement works only on the Filtering map.
          if ( tabbed_pane.getSelectedIndex() == DATAFILTER )
          {
            subselection_panel.showDistance();
          }
        }      
        else if ( menu_item == mZoomIn )
        {
          performZoomIn();
        }
        else if ( menu_item == mZoomOut )
        {
          performZoomOut();
        }
        else if ( menu_item == mShowEntireEarth )
        {
          // Show Entire Earth is enabled only on the Filtering tab, so the subselection panel is
          // called without a tab check.
          subselection_panel.showEntireEarth();
        }
        
        else if ( menu_item == mAbout )
        {
	  String[] credits = new String[2];
	  credits[0] = "Developed by Example Developer (Example Corp)";
	  credits[1] = "for Example Agency";
	  
	  // The About box receives the version and date stored by addVersionInformation; both are null
	  // if that method was never called.
	  AboutBox about_box = new AboutBox("ProfileDisplay", version, date, credits);
	  
	  // Center the dialog on this window
	  
	  about_box.setLocationRelativeTo(this);
	  about_box.setVisible(true);
        }
      }
      
      else if ( event.getSource() instanceof JButton )
      {
        // Toolbar buttons repeat the menu commands and reach the same methods, so the two paths
        // always behave alike.
        JButton button = (JButton)event.getSource();
        
        if ( button == draw_box_button )
        {
          int selection_index = tabbed_pane.getSelectedIndex();
          if ( selection_index == DATAFILTER )
          {
            subselection_panel.drawBoxes();
          }
          else if ( selection_index == SCATTER )
          {
            scatter_plot_panel.drawBoxes();
          }
        }

        else if ( button == draw_polygon_button )
        {
          if ( tabbed_pane.getSelectedIndex() == SCATTER )
          {
            scatter_plot_panel.drawPolygons();
          }
        }
        else if ( button == show_distance_button )
        {
          if ( tabbed_pane.getSelectedIndex() == DATAFILTER )
          {
            subselection_panel.showDistance();
          }
        }
        else if ( button == zoomin_button )
        {
          performZoomIn();
        }
        else if ( button == zoomout_button )
        {
          performZoomOut();
        }
        else if ( button == show_earth_button )
        {
          subselection_panel.showEntireEarth();
        }
        else if ( button == gridline_button )
        {
          toggleGridlines();
        }
        else if ( button == layer_button )
        {
          togglePressureLayers();
        }
        else if ( button == datapoint_button )
        {
          toggleDataPoints();
        }
      }
      
      else if ( event.getSource() instanceof JComboBox )
      {
        // Combo box events arrive for programmatic selections too, which is why handleFileOpen and
        // adjustControlsForNewTab detach this listener while they change the lists.
        JComboBox combo_box = (JComboBox)event.getSource();
        
        if ( combo_box == baseline_profile_list )
        {
          changeBaselineProfile();
        }
        
        else if ( combo_box == plot_type_list )
        {
          changePlotType();
        }
        
        else if ( combo_box == pressure_list )
        {
          // The list position is stored directly as the pressure plotting option and the profile
          // graph is redrawn; the list is enabled only on the Profile tab.
          window_settings.setPressurePlottingOption( pressure_list.getSelectedIndex() );    
          graph_panel.updateGraph();
        }
      }
      
    } 

  }


  /*************************************************************************
   * stateChanged                                                        
   *************************************************************************/
  public void stateChanged( ChangeEvent e )
  {
    // Runs whenever the selected tab changes, including setSelectedIndex calls made in code.
    // Enable states are reset first, then check marks and combo box contents are loaded for the
    // new tab.
    if (!ignore_events)
    {
      //
      // The currently active tab has changed. 
      //
      enableControls();
      adjustControlsForNewTab();
    }
  }

  /*************************************************************************
   * closeWindow                                                        
   *************************************************************************/
  public boolean closeWindow()
  {
    //
    // Close the current window. A current window will always exist.
    //
    boolean window_closed = false;
    
    // A window without a file name asks the user what to do; a window with one is saved again
    // without asking, and a failed save keeps it open.
    if ( window_file_name == null )
    {
      //
      // The window has not been saved. Ask the user if they want to save
      // it before closing. If they do, save the window and then close it.
      // Otherwise close without saving. If they cancel it will stay open.
      //
      int result;
      result = JOptionPane.showConfirmDialog( this,  
					      "This window has not been saved. If it is closed without saving,\n" +
                                              "any settings will be lost.\n\n" +
					      "Would you like to save the window before closing it?",
                                              "Save Window?",
				              JOptionPane.YES_NO_CANCEL_OPTION );
      
      //
      // Handle the result.
      //
      if ( result == JOptionPane.YES_OPTION )
      {
	// saveWindowAs returns false when the chooser is cancelled or the write fails, and either case
	// keeps the window open.
	window_closed = saveWindowAs();
      }
      
      else if ( result == JOptionPane.NO_OPTION )
      {
	window_closed = true;
      }
      
      // Dismissing the dialog gives CLOSED_OPTION, which matches no branch, so window_closed stays
      // false and the window stays open.
      if ( result == JOptionPane.CANCEL_OPTION )
      {
	window_closed = false;
      }
      
    }
    else
    {
      //
      // The window has been saved before so automatically save it before
      // closing it.
      //
      saveWindow();
      window_closed = !window_save_failed;
    }
    
    if ( window_closed )
    {
      // The frame is only hidden here; the caller receives true and decides what happens next.
      setVisible(false);
    }
    
    return window_closed;
  }


  /*************************************************************************
   * saveWindowAs
   *************************************************************************/
  private boolean saveWindowAs()
  {
    // Returns true only when the user approved a file and saveWindow wrote it without error.
    boolean saved = false;
    //
    // 'Save As' - save a window which has not yet been saved or has been
    //             saved but you want to save a copy under a new name.
    //
        
    //
    // Use a file chooser dialog to get the name of the file to save the
    // window to. Assume the file can be written when the dialog returns.
    //
    JFileChooser file_dialog = new JFileChooser();
            
    //
    // Select files only.
    //
    file_dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);

    //
    // Try to set the current file chooser directory to the directory of the
    // window file, or to the working directory if the window has no file.
    //
    String pathname = System.getProperty("user.dir") + System.getProperty("file.separator");
    String filename = null;
    if ( window_file_name != null )
    {
      filename = window_file_name;
      if ( filename.startsWith("#####") )
      {
        //
        // Translate the name of the directory the window file is 
        // saved in from the string that was output by the save method
        // to the actual name of the directory.
        //
        filename = filename.replaceAll("#####", System.getProperty("user.dir"));
      }
      
      // Normalize the filename by converting any backslashes to 
      // slashes to allow compatibility between Linux and Windows.
      
      filename = filename.replaceAll("\\\\", "/");
      // Doubled slashes, such as those left where a separator was added to a path already ending
      // in one, are collapsed into one.
      filename = filename.replaceAll("//", "/");
      // Everything before the last slash becomes the starting directory. Example: C:\w\win.pw is
      // normalized to C:/w/win.pw and the chooser opens in C:/w.
      pathname = filename.substring(0, filename.lastIndexOf("/") );
    }
    File path = new File(pathname);
    file_dialog.setCurrentDirectory(path);

    if ( filename != null )
    {
      file_dialog.setSelectedFile(new File(filename));
    }

    //
    // Set any other properties of the file chooser.
    //
    Dimension minSize = new Dimension(700,400);
    file_dialog.setMinimumSize(minSize);
    file_dialog.setPreferredSize(minSize);
    file_dialog.setMultiSelectionEnabled(false);
        
    //
    // Display the file chooser dialog.
    //
    int status;
    status = file_dialog.showSaveDialog(this);

    //
    // See what the user did.
    //
    if (status == JFileChooser.APPROVE_OPTION)
    {
      //
      // Set the window file name.
      //
      String directory = file_dialog.getCurrentDirectory().getPath();
      String name = file_dialog.getSelectedFile().getName();
      // The directory and name are joined with the platform separator and then normalized to
      // forward slashes, so the stored name has the same form on Windows and Linux.
      String normalized_pathname = (directory + System.getProperty("file.separator") + name).replaceAll("\\\\","/");
      normalized_pathname = normalized_pathname.replaceAll("//","/");

      //
      // Use a generic name for the current working directory. This name
      // can then be translated to the current working directory when the
      // file is reopened.
      //
      if( normalized_pathname.startsWith(System.getProperty("user.dir")) )
      {
        // Example: with working directory D, choosing D/sets/a.win stores #####/sets/a.win, and
        // saveWindow and later Save As dialogs replace ##### with the working directory of that
        // run.
        normalized_pathname = normalized_pathname.replaceAll(System.getProperty("user.dir"), "#####");
      }
        
	//
	// Set the window filename and save the window.
	//
	window_file_name = normalized_pathname;
	String filepath = normalized_pathname;
	// window_file_name must be set before this call; while it is still null, saveWindow would only
	// open another Save As chooser.
	saveWindow();
	saved = !window_save_failed;
    }
    
    return saved;
  }
  
  
  /*************************************************************************
   * saveWindow
   *************************************************************************/
  public void saveWindow()
  {
    //
    // Save the window to a file. If no file name is associated with the
    // window then do a Save As.
    //
    if ( window_file_name == null )
    {
      saveWindowAs();
    }
    else
    {
      //
      // Handle the save.
      //
      window_save_failed = false;
      // Cleared before each attempt, so a failure left over from an earlier save does not make
      // this one look failed.
      try
      {
        String filename = window_file_name;
        if ( filename.startsWith("#####") )
        {
          //
          // Translate the name of the directory the window file is 
          // saved in from the string that was output by the save method
          // to the actual name of the directory.
          //
          filename = window_file_name.replaceAll("#####", System.getProperty("user.dir"));
        }
        
        ObjectOutputStream o = null;
        o = new ObjectOutputStream(new FileOutputStream(filename));
        // writeObject on an Externalizable object writes its class descriptor and then calls
        // writeExternal, so the file holds only the map built there, not the Swing component tree.
        o.writeObject(this);
        o.close();
        
      }
      catch (Exception e) {
        e.printStackTrace();
        // Any exception, including a write that stops partway, marks the save as failed; the
        // message shows the stored name, which may still contain #####.
        window_save_failed = true;
        ErrorHandler.handleError( "An error occurred while trying to save the window: " + window_file_name,
                                  "PdispWindow",
                                  "saveWindow",
                                  e,
                                  false );
      }
    }
  }
   
  
  /*************************************************************************
   * getWindowFileName
   *************************************************************************/
  public String getWindowFileName()
  {
    return window_file_name;
  }


  /*************************************************************************
   * getWindowLocation
   *************************************************************************/
  public Point getWindowLocation()
  {
    // Returns the position last recorded by setBounds or the component listener methods, not one
    // read from the frame at this moment.
    return window_location;
  }
  

  /*************************************************************************
   * getWindowSize
   *************************************************************************/
  public Dimension getWindowSize()
  {
    return window_size;
  }
  

  /*************************************************************************
   * availableMatchupsUpdated
   *************************************************************************/
  public void availableMatchupsUpdated( PdispFileDataEvent event )
  {
    // Called by the file data when its available matchups change; only the Profile and Ancillary
    // Data panels are told.
    graph_panel.availableMatchupsUpdated();
    raw_data_panel.availableMatchupsUpdated();
  }


  /*************************************************************************
   * updateMapPlotters
   *************************************************************************/
  public void updateMapPlotters( PdispFileDataEvent event )
  {
  }


  /*************************************************************************
   * updateGraphPlotters
   *************************************************************************/
  public void updateGraphPlotters( PdispFileDataEvent event )
  {
    //
    // Get the data group number and the Vector of PlotterData objects.
    // Send these values to the graph panel so the graph plotters
    // for that collection can be updated.
    //
    int data_group_number = event.getGroupNumber();
    // The group number tells the graph panel which data group the Vector of plotter data belongs
    // to.
    Vector plotters = event.getPlotters();
    graph_panel.updateGraphPlotters( data_group_number, plotters );
  }


  /*************************************************************************
   * enableControls
   *************************************************************************/
  private void enableControls()
  {
    //
    // First disable everything and then enable only the controls that are
    // functional for the current state.
    //
    mCloseFile.setEnabled(false);
    mSaveImageOrText.setEnabled(false);
    mSaveSubset.setEnabled(false);
    mSaveProfileData.setEnabled(false);
    mPrintPreview.setEnabled(false);
    mPrint.setEnabled(false);
    mProfileColors.setEnabled(false);
    mDrawBoxes.setEnabled(false);
    mDrawPolygons.setEnabled(false);
    mZoomIn.setEnabled(false);
    mZoomOut.setEnabled(false);
    mShowEntireEarth.setEnabled(false);
    mShowDistance.setEnabled(false);
    mGridlines.setEnabled(false);
    mDataPoints.setEnabled(false);
    mPressureLayers.setEnabled(false);
    draw_box_button.setEnabled(false);
    draw_polygon_button.setEnabled(false);
    zoomin_button.setEnabled(false);
    zoomout_button.setEnabled(false);
    show_earth_button.setEnabled(false);
    show_distance_button.setEnabled(false);
    gridline_button.setEnabled(false);
    datapoint_button.setEnabled(false);
    layer_button.setEnabled(false);
    baseline_profile_list.setEnabled(false);
    plot_type_list.setEnabled(false);
    pressure_list.setEnabled(false);

    
    // With no file open everything above stays disabled, Print and Save included; the window
    // items, Open File, Page Setup, Quit and About are never disabled by this method.
    if ( file_open )
    {
      //
      // Set the enabled state of the controls in which all tabs share.
      //
      baseline_profile_list.setEnabled(true);
      mCloseFile.setEnabled(true);
      mPrintPreview.setEnabled(true);
      mPrint.setEnabled(true);
      mSaveProfileData.setEnabled(true);
      mProfileColors.setEnabled(true);

      // Each case relabels the two dual-purpose save items and enables only the tools its panel
      // supports; Ancillary Data enables no tools, and an index without a case leaves only the
      // shared controls on.
      switch ( tabbed_pane.getSelectedIndex() )
      {
        case DATAFILTER : 
          mSaveImageOrText.setText("Save Image...");
          mSaveImageOrText.setEnabled(true);
          mSaveSubset.setText("Save Selection...");
          mSaveSubset.setEnabled(true);
          draw_box_button.setEnabled(true);
          zoomin_button.setEnabled(true);
          zoomout_button.setEnabled(true);
          show_earth_button.setEnabled(true);
          show_distance_button.setEnabled(true);
          gridline_button.setEnabled(true);
          mDrawBoxes.setEnabled(true);
          mZoomIn.setEnabled(true);
          mZoomOut.setEnabled(true);
          mShowEntireEarth.setEnabled(true); 
          mGridlines.setEnabled(true);
          mShowDistance.setEnabled(true);
          break;
        case PROFILE :
          mSaveImageOrText.setText("Save Image...");
          mSaveImageOrText.setEnabled(true);
          mSaveSubset.setText("Save Selection...");
          mSaveSubset.setEnabled(true);
          // Zoom availability comes from the graph panel's current zoom level, so returning to
          // Profile brings back the limits reached earlier.
          zoomin_button.setEnabled(graph_panel.canZoomIn());
          zoomout_button.setEnabled(graph_panel.canZoomOut());
          datapoint_button.setEnabled(true);
          mZoomIn.setEnabled(graph_panel.canZoomIn());
          mZoomOut.setEnabled(graph_panel.canZoomOut());
          mDataPoints.setEnabled(true);
          mPressureLayers.setEnabled(true);
          layer_button.setEnabled(true);
          plot_type_list.setEnabled(true);
          pressure_list.setEnabled(true);
          
          // Gridlines are only available for the non-SkewT plot types.
          if ( window_settings.getProfilePlotType() < 6 ) 
          {
            // Plot types are plot_type_list positions plus one, and 6 to 8 are the three
            // SkewT/LogP entries. Example: Logarithmic at position 2 is stored as type 3, so
            // gridlines are enabled.
            mGridlines.setEnabled(true);
            gridline_button.setEnabled(true);
          }
          break;
        case RAWDATA : 
          mSaveImageOrText.setText("Save Ancillary Data...");
          mSaveImageOrText.setEnabled(true);
          mSaveSubset.setText("Save Selection...");
          mSaveSubset.setEnabled(false);
          break;
        case VSTAT :
          mSaveImageOrText.setText("Save Image...");
          mSaveImageOrText.setEnabled(true);
          mSaveSubset.setText("Save Statistic Data...");
          // Save Statistic Data is enabled only while the Vstat panel reports that statistics are
          // on screen; tabChangedInVstat can change this later.
          mSaveSubset.setEnabled( vstat_panel.areStatisticsShowing() );
          mGridlines.setEnabled(true);
          gridline_button.setEnabled(true);
          mPressureLayers.setEnabled(true);
          layer_button.setEnabled(true);
          mDataPoints.setEnabled(true);
          datapoint_button.setEnabled(true);
          plot_type_list.setEnabled(true);
          break;
        case SCATTER : 
          mSaveImageOrText.setText("Save Image...");
          mSaveImageOrText.setEnabled(true);
          mSaveSubset.setText("Save Selection...");
          mSaveSubset.setEnabled(false);
          draw_box_button.setEnabled(true);
          draw_polygon_button.setEnabled(true);
          gridline_button.setEnabled(true);
          mDrawBoxes.setEnabled(true);
          mDrawPolygons.setEnabled(true);
          mGridlines.setEnabled(true);
          break;
      }
    }
  }
 
   
  /*************************************************************************
   * adjustControlsForNewTab() - Make sure that the various controls reflect 
   *                             the properties of the newly selected tab.
   *************************************************************************/
  private void adjustControlsForNewTab()
  {

    // Where enableControls sets enable states, this loads each tab's stored on or off settings
    // into the shared check box items and rebuilds plot_type_list, since one set of controls
    // serves several tabs with separate settings.
    switch( tabbed_pane.getSelectedIndex() )
    {
      
      // The item is detached from this class while its check mark is set from the stored setting;
      // the same detach, set, attach pattern is used in every case here and in the toggle methods.
      case DATAFILTER  : mGridlines.removeActionListener(this);
	                 mGridlines.setSelected( window_settings.getGeogMapGridLines() );
	                 mGridlines.addActionListener(this);
	                 break;
      
      case PROFILE     : 
	
			//
                        // Update the graph panel for the current panel selection.
                        //
                        graph_panel.updateForPanelSelection();
	                
			//
                        // If the selected record has changed then the
                        // profile display must be changed to reflect the
		        // new record.
                        //
                        if ( pdisp_file_data != null )
                        {
                          // Redrawn from the current record each time the tab is shown, so a
                          // record chosen while another tab was active appears here.
                          graph_panel.displayCollocation( pdisp_file_data.getCurrentRecord() );
	                }
                        
			//
                        // Make sure that the various controls reflect the
			// properties of the Profile tab.
                        //
                        mGridlines.removeActionListener(this);
	                mGridlines.setSelected( window_settings.showProfileGridLines() );
	                mGridlines.addActionListener(this);
			
                        mDataPoints.removeActionListener(this);
                        mDataPoints.setSelected( window_settings.showProfileDataPoints() );
                        mDataPoints.addActionListener(this);
			
                        mPressureLayers.removeActionListener(this);
                        mPressureLayers.setSelected( window_settings.showProfilePressureLayers() );
                        mPressureLayers.addActionListener(this);
                        
			// The listener must be off while the list is rebuilt: emptying, refilling and
			// reselecting the list fire action events, and changePlotType would then store the
			// first entry or a half-built list as the user's choice.
			plot_type_list.removeActionListener(this);
	                plot_type_list.removeAllItems();
	                String[] ptypes = new String[] { "Pressure^2/7", "Linear", "Logarithmic", "Custom 1", "Custom 2", 
			                                 "SkewT/LogP 0.1", "SkewT/LogP 10", "SkewT/LogP 100" };
	                for ( int each_type = 0; each_type < ptypes.length; each_type++ )
	                {
	                  plot_type_list.addItem( ptypes[each_type] );
	                }
	                // Profile types are stored starting at 1, so type 1 (Pressure^2/7) selects
	                // position 0 and a stored type 8 selects position 7, the last SkewT entry.
	                plot_type_list.setSelectedIndex( window_settings.getProfilePlotType() - 1 );
	                plot_type_list.addActionListener(this);
	                break;
      
      case RAWDATA     : 
                        //
                        // If the selected record has changed then the
                        // raw data display must be changed to reflect the
                        // new record.
                        //
                        if ( pdisp_file_data != null )
                        {
                          raw_data_panel.displayCollocation( pdisp_file_data.getCurrentRecord() );
                        }
                        break;
      
      case VSTAT       : 
                        
			//
                        // Update the vstat panel for the current panel selection.
                        //
                        vstat_panel.updateForPanelSelection();
                        
			//
                        // Make sure that the various controls reflect the
			// properties of the Vstat tab.
                        //
                        mSaveImageOrText.setText("Save Image...");
                        mSaveImageOrText.setEnabled(true);
                        mSaveSubset.setText("Save Statistic Data..."); 
                        mSaveSubset.setEnabled( vstat_panel.areStatisticsShowing() );

                        mGridlines.removeActionListener(this);
	                mGridlines.setSelected( window_settings.showVstatGridLines() );
	                mGridlines.addActionListener(this);

                        mDataPoints.removeActionListener(this);
                        mDataPoints.setSelected( window_settings.showVstatDataPoints() );
                        mDataPoints.addActionListener(this);
                        
                        mPressureLayers.removeActionListener(this);
                        mPressureLayers.setSelected( window_settings.showVstatPressureLayers() );
                        mPressureLayers.addActionListener(this);

                        plot_type_list.removeActionListener(this);
                        plot_type_list.removeAllItems();
                        // The Vstat list leaves out the three SkewT/LogP entries, so it has
                        // positions 0 to 4 only.
                        String[] vstat_ptypes = new String[] { "Pressure^2/7", "Linear", "Logarithmic", "Custom 1", "Custom 2" };
                        for ( int each_type = 0; each_type < vstat_ptypes.length; each_type++ )
                        {
                          plot_type_list.addItem( vstat_ptypes[each_type] );
                        }
                        // The Vstat y-axis setting is stored starting at 0, unlike the profile
                        // type, so it is used as the position without subtracting one.
                        plot_type_list.setSelectedIndex( window_settings.getVstatYaxis() );
                        plot_type_list.addActionListener(this);

                        break;
              
      case SCATTER     : 
	                
			//
                        // Update the scatter plot panel for the current panel selection.
                        //
                        scatter_plot_panel.updateForPanelSelection();
                        
			//
                        // Make sure that the various controls reflect the
			// properties of the Scatter Plot tab.
                        //
                        mGridlines.removeActionListener(this);
	                mGridlines.setSelected( window_settings.showScatterPlotGridLines() );
	                mGridlines.addActionListener(this);
                        break;
    }
  }

 
  /*************************************************************************
   * performZoomIn
   *************************************************************************/
  private void performZoomIn()
  {
    //
    // Implementation of the zoom in functionality for all of the
    // tabs.
    //
    int selected_tab = tabbed_pane.getSelectedIndex();
    
    switch ( selected_tab )
    {
      // The other tabs have no zoom; enableControls keeps both zoom controls disabled for them.
      case DATAFILTER :  subselection_panel.zoomIn();
                         break;
      
      case PROFILE    :  // 999.99 means no further zoom in is possible
                         if( graph_panel.zoomIn() == 999.99F ){
                           zoomin_button.setEnabled(false);
                         }
			 // A successful zoom in always leaves room to zoom out again. Only the toolbar buttons
			 // are changed here; the zoom menu items follow on the next enableControls call.
			 zoomout_button.setEnabled(true);
                         break;
    }
  }
  

  /*************************************************************************
   * performZoomOut
   *************************************************************************/
  private void performZoomOut()
  {
    //
    // Implementation of the zoom out functionality for all of the
    // tabs.
    //
    int selected_tab = tabbed_pane.getSelectedIndex();
    
    switch ( selected_tab )
    {
      case DATAFILTER : subselection_panel.zoomOut();
                        break;
      
      case PROFILE    : // -32768 means no further zoom out is possible
                        if( graph_panel.zoomOut() == -32768.0F ){
                          zoomout_button.setEnabled(false);
                        }
			// Likewise a zoom out always allows zooming in again, so the Zoom In button is
			// re-enabled whatever the returned value.
			zoomin_button.setEnabled(true);
                        break;
    }
  }
  

  /*************************************************************************
   * rebuildOpenFile() - If a file was open when the window was last
   *                     saved then reopen it.
   *************************************************************************/
  public void rebuildOpenFile()
  {
   // Used when pdisp_file_data is already set from a saved window; the reader reopens the named
   // file and reports back through fileOpened.
   if ( pdisp_file_data != null )
   {
     PdispFileReader pdisp_file_reader = new PdispFileReader(this, version, pdisp_file_data, pdisp_file_data.getFileName(), window_name);
     // A status of -1 means the file is available.
     if( pdisp_file_reader.checkFileStatus() == -1 )
     {
       pdisp_file_reader.openFile(this);
     }
     else
     {
       // With a null parent the message is not tied to this frame and is centered on the screen.
       JOptionPane.showMessageDialog( null,   
                                      "The file that was open when this program was last run is no longer\n" +
                                      "available. The program will begin in a default state with no file open.\n\n" +
                                      "File Name: " + pdisp_file_data.getFileName(),
                                      "File Not Found",
                                      JOptionPane.WARNING_MESSAGE
                                    );
     }
   }
  }
  

  /*************************************************************************
   * openFile() 
   *************************************************************************/
  private void openFile()
  {
    // Create a file chooser and add a custom accessory to it.
    JFileChooser file_chooser = new JFileChooser();
    // The accessory is stored in file_panel so the property listener below can update it whenever
    // the selection changes.
    file_panel = new PdispFilePanel(file_chooser);
    file_chooser.setAccessory(file_panel);
    file_chooser.addPropertyChangeListener( new PropertyChangeListener() {
					      public void propertyChange( PropertyChangeEvent e )
					      {
						// SelectedFileChangedProperty fires for each change of selection in the
						// chooser; only existing files are previewed, and directories or an empty
						// selection clear the accessory.
						if ( e.getPropertyName().equals("SelectedFileChangedProperty") )
						{
						  File file = (File)e.getNewValue();
						  if ( file != null && file.isFile() )
						  {
						    String filename = file.getPath();
                                                    file_panel.newFileSelected( filename );
						  }
						  else
						  {
						    file_panel.newFileSelected( null );
						  }
						}
					      }
    } );
    
    // Try to set the current file chooser directory to the most recently used 
    // file or directory.
    PdispGlobals globals = new PdispGlobals();
    // A new PdispGlobals object is used for each dialog, and it supplies the remembered data
    // directory.
    String pathname = globals.getLastDataDirectory();
    File path = new File(pathname);
    file_chooser.setCurrentDirectory(path);

    //
    // Set any other properties of the file chooser.
    //
    Dimension minSize = new Dimension(700, 400);
    file_chooser.setMinimumSize(minSize);
    file_chooser.setPreferredSize(minSize);
    file_chooser.setMultiSelectionEnabled(false);

    //
    // Display the file chooser dialog.
    //
    int status;
    status = file_chooser.showOpenDialog(this);

    //
    // See what the user did.
    //
    if (status == JFileChooser.APPROVE_OPTION)
    {
      //
      // Open the PMF file.
      //
      String filename = file_chooser.getSelectedFile().getName();
      String directory = file_chooser.getCurrentDirectory().getPath();
      // A separator is added when missing so that directory plus filename forms a path. Example:
      // /data and x.pmf give /data/x.pmf rather than /datax.pmf.
      if ( !directory.endsWith(System.getProperty("file.separator")) )
      {
        directory += System.getProperty("file.separator");
      }
      
      //
      // Save the name of the directory and filename.
      //
      globals.setLastDataDirectory(directory);
      globals.setLastDataFile(filename);

      openFile( directory + filename );
    }
  }
  
  
  /*************************************************************************
   * openFile() 
   *************************************************************************/
  public void openFile( String path_and_filename )
  {
    //
    // If a file is already open then try to close it.
    //
    if ( file_open )
    {
      // Any open file is closed first, which also sets pdisp_file_data to null before the reader
      // below is built with it.
      closeFile();
    }
    
    // The wait cursor is reset only when the reader reports back: in handleFileOpen on success or
    // in fileOpened on failure.
    setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
     
    //
    // Create a PdispFileReader object.
    //
    new PdispFileReader(this, version, pdisp_file_data, path_and_filename, window_name).openFile(this);
  }
  
  
  /*************************************************************************
   * fileOpened
   *************************************************************************/
  public void fileOpened( PdispFileReaderEvent event )
  {
    //
    // Called when the PdispFileReader has finished opening a file. If the
    // file was opened then the updated file data structure is returned by
    // the event.
    //
    if ( event.fileOpened() )
    {
      // file_open is set before handleFileOpen, because its enableControls call enables the
      // file-dependent controls only when the flag is true.
      file_open = true;
      
      //
      // Get the updated file data structure.
      //
      pdisp_file_data = event.getFileData();

      // Add the listener to the data structure so that it will respond
      // to any events from within the file data.
      pdisp_file_data.addPdispFileDataListener(this);

      // Update all of the sonde data in the profile displays.
      pdisp_file_data.updateSondeData();
      
      //
      // Build the various GUI components based on the file type.
      //
      handleFileOpen();
    }
    else
    {
      // On failure the window keeps its previous state; only the wait cursor set by openFile is
      // removed.
      setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR) );
    }
  }
  
  
  /*************************************************************************
   * handleFileOpen                                                        
   *************************************************************************/
  private void handleFileOpen()
  {
    //
    // This interface builds the various GUI components based on the file 
    // type. 
    //
    
    // Disable all of the event listeners while the GUI components are being updated.
    ignore_events = true;

    //
    // Allow each of the tabbed panels to perform any specific initializations
    // required to handle the newly opened file.
    //
    subselection_panel.newFileOpened();
    // Every panel is told about the new file before the baseline list and plot type lists, which
    // depend on the loaded data, are filled.
    graph_panel.newFileOpened();
    raw_data_panel.newFileOpened();
    vstat_panel.newFileOpened();
    scatter_plot_panel.newFileOpened();
    
    //
    // Add all of the listeners to the classes that will notify listeners
    // of events.
    //
    subselection_panel.addSubselectionPanelListener(pdisp_file_data);

    // The listener is detached as well as ignore_events being set, so filling and selecting the
    // list cannot reach changeBaselineProfile.
    baseline_profile_list.removeActionListener(this);
    baseline_profile_list.removeAllItems();
    
    for ( int each_profile = 0; each_profile < pdisp_file_data.getNumberOfProfiles(); each_profile++ )
    {
      // The entry text is the group name followed by the profile name, or the name alone when both
      // match. Example: group G1 and profile T give "G1 T"; group X and profile X give "X".
      // Entries follow profile order, which changeBaselineProfile depends on.
      String profile_id = pdisp_file_data.getProfileGroupName(each_profile).trim();
      String name = pdisp_file_data.getProfileName(each_profile).trim();
      if ( !name.equals(profile_id) )
      {
        name = profile_id + " " + name;
      }
      baseline_profile_list.addItem(name);
    }
    
    // Shows the baseline stored in the file data, which may come from a restored window.
    baseline_profile_list.setSelectedIndex( pdisp_file_data.getBaselineProfile() );
    baseline_profile_list.setEnabled(true);
    baseline_profile_list.addActionListener(this);
    
    // plot_type_list is set only for the tab currently shown, because its items belong to
    // whichever of Profile or Vstat filled it last and the two tabs store the position
    // differently.
    int selected_tab = tabbed_pane.getSelectedIndex();
    if ( selected_tab == PROFILE )
    {
      plot_type_list.setSelectedIndex( window_settings.getProfilePlotType() - 1);
    }
    else if ( selected_tab == VSTAT )
    {
      plot_type_list.setSelectedIndex( window_settings.getVstatYaxis() );
    }
      
    // The pressure list always has the same seven entries, so it is set from the stored option
    // whatever tab is shown.
    pressure_list.setSelectedIndex( window_settings.getPressurePlottingOption() );
    
    //
    // Enable the GUI controls.
    //
    enableControls();

    //
    // Handle any display specifics to adjust for the file opening. 
    //
    adjustControlsForNewTab();

    //
    // Set the new text in the title bar.
    //
    setTitle("NPROVS ProfileDisplay " + version + "     " + pdisp_file_data.getFileName());

    //
    // Set the cursor back to normal.
    //
    setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR) );
    
    //
    // Enable the event listeners again.
    //
    ignore_events = false;
  }


  /*************************************************************************
   * closeFile                                                        
   *************************************************************************/
  private void closeFile()
  {
    //
    // Disable all of the event listeners while the GUI components are
    // being updated.
    //
    ignore_events = true;
    
    //
    // Update the file_open flag.
    //
    file_open = false;
    
    //
    // Clear out the file data
    //
    pdisp_file_data = null;

    
    //
    // Allow each of the tabbed panels to perform any specific 
    // initializations required to handle the file being closed.
    //
    subselection_panel.fileClosed();
    // The panels are told after file_open and pdisp_file_data have been cleared above.
    graph_panel.fileClosed();
    raw_data_panel.fileClosed();
    vstat_panel.fileClosed();
    scatter_plot_panel.fileClosed();
    
    //
    // Reset the baseline profile list.
    //
    baseline_profile_list.removeAllItems();
    // Leaves the single placeholder entry that setUpToolBar starts with.
    baseline_profile_list.addItem("Baseline Profile");
    
    //
    // Enable the GUI controls.
    //
    enableControls();

    //
    // Set the title bar back to a default text.
    //
    setTitle("NPROVS ProfileDisplay " + version);

    //
    // Clear out any data that was left behind in the window_settings
    // object.
    //
    window_settings.closeFile();
    
    //
    // Enable the event listeners again.
    //
    ignore_events = false;
  }


  /*************************************************************************
   * changeProfileColors                                                        
   *************************************************************************/
  private void changeProfileColors()
  {
    //
    // Get the information that will help the user choose the colors.
    // Color options: 0 = Roth, 1 = custom, 2 = color blind.
    //
    int current_color_option = window_settings.getColorOption();
    // Needs an open file; the menu item is enabled only while one is.
    int number_of_profiles = pdisp_file_data.getNumberOfProfiles();
    // profile_indices maps each position in the profile list to the index used by the color
    // tables; colors and thicknesses are read by that index while names are built by position.
    int[] profile_indices = pdisp_file_data.getProfileIndices();
    Color[] roth_colors = new Color[number_of_profiles];
    Color[] custom_colors = new Color[number_of_profiles];
    Color[] color_blind_colors = new Color[number_of_profiles];
    int[] roth_line_weight = new int[number_of_profiles];
    int[] custom_line_weight = new int[number_of_profiles];
    int[] color_blind_line_weight = new int[number_of_profiles];
    String[] profile_names = new String[number_of_profiles];
    
    for ( int this_profile = 0; this_profile < number_of_profiles; this_profile++ )
    {
      // Colors and line weights for all three options, 0, 1 and 2, are read for every profile and
      // passed to the dialog as parallel arrays of length number_of_profiles.
      roth_colors[this_profile] = pdisp_file_data.getProfileColor( 0, profile_indices[this_profile] );
      custom_colors[this_profile] = pdisp_file_data.getProfileColor( 1, profile_indices[this_profile] );
      color_blind_colors[this_profile] = pdisp_file_data.getProfileColor( 2, profile_indices[this_profile] );
      roth_line_weight[this_profile] = pdisp_file_data.getProfileThickness( 0, profile_indices[this_profile] );
      custom_line_weight[this_profile] = pdisp_file_data.getProfileThickness( 1, profile_indices[this_profile] );
      color_blind_line_weight[this_profile] = pdisp_file_data.getProfileThickness( 2, profile_indices[this_profile] );
      profile_names[this_profile] = pdisp_file_data.getProfileGroupName(this_profile).trim() + " " + pdisp_file_data.getProfileName(this_profile).trim();
    }
    
    //
    // Display the Profile Colors dialog.
    //
    ProfileColorDialog profile_color_dialog = new ProfileColorDialog( this, profile_names, profile_indices,
	                     		                              current_color_option,
						                      roth_colors, roth_line_weight, 
						                      custom_colors, custom_line_weight, 
						                      color_blind_colors, color_blind_line_weight );
    // Center the dialog on this window
  
    profile_color_dialog.setLocationRelativeTo(this);
    // The dialog reports the user's result back through profileColorAndThicknessChanged on this
    // window.
    profile_color_dialog.addProfileColorDialogListener(this);
    profile_color_dialog.setVisible(true);
  }
     

  /*************************************************************************
   * profileColorAndThicknessChanged                                                        
   *************************************************************************/
  public void profileColorAndThicknessChanged( ProfileColorDialogEvent event )
  {
    //
    // Set the colors and thicknesses from the returned values. First get
    // the current color mode.
    //
    int[] profile_indices = pdisp_file_data.getProfileIndices();
    // The chosen option is stored in window_settings before any color table is changed.
    int color_mode = event.getColorOption();
    window_settings.setColorOption( color_mode );
    
    //
    // First save the custom colors and line thicknesses to the profile 
    // data structure, whatever the mode: a Cancel sends the original
    // custom colors back under the original mode.
    //
    Color[] custom_colors = event.getCustomColors();
    int[] custom_thickness = event.getCustomThicknesses();
    
    for ( int this_color = 0; this_color < profile_indices.length; this_color++ )
    {
      // The event's arrays are in list position order, the same order changeProfileColors used,
      // and are written to the color tables through profile_indices.
      pdisp_file_data.setProfileColor( 1, profile_indices[this_color], custom_colors[this_color] );
      pdisp_file_data.setProfileThickness( 1, profile_indices[this_color], custom_thickness[this_color] );
    }
    
    //
    // Now inform the listeners that there are new custom colors
    // so that they can be saved.
    //
    windowEvent( 4 );
    
    // For option 0 nothing beyond the custom table is written, so that option's stored colors stay
    // unchanged; option 2 takes its values from the dialog's temporary arrays.
    if ( color_mode == 2 )
    {
      //
      // The user has selected the color blind colors. Use the temporary
      // values returned by the dialog.
      //
      Color[] color_blind_colors = event.getTemporaryColors();
      int[] color_blind_thickness = event.getTemporaryThicknesses();
      
      for ( int this_color = 0; this_color < profile_indices.length; this_color++ )
      {
	pdisp_file_data.setProfileColor( color_mode, profile_indices[this_color], color_blind_colors[this_color] );
	pdisp_file_data.setProfileThickness( color_mode, profile_indices[this_color], color_blind_thickness[this_color] );
      }
    }
    
    //
    // Handle any other colors that need to be updated.
    //
    graph_panel.updateColors();
    // Each panel is asked to refresh after the tables are updated, so all tabs show the new
    // colors.
    subselection_panel.updateColors();
    vstat_panel.updateColors();
    scatter_plot_panel.updateColors();
  }
  
  
  /*************************************************************************
   * updateCustomColors                                                        
   *************************************************************************/
  public void updateCustomColors()
  {
    //
    // If the custom colors are in use then update the various plots.
    //
    if ( window_settings.getColorOption() == 1 )
    {
      // Redraws only while option 1, the custom set, is active; under options 0 and 2 the panels
      // are left as they are.
      graph_panel.updateColors();
      subselection_panel.updateColors();
      vstat_panel.updateColors();
      scatter_plot_panel.updateColors();
    }
    
  }


  /*************************************************************************
   * changePlotType                                                        
   *************************************************************************/
  private void changePlotType()
  {
    //
    // Change the profile plot type (pressure scale) or the statistics plot
    // type. Which to do is decided by which tab is currently active.
    //
    int selected_tab = tabbed_pane.getSelectedIndex();
        
    if ( selected_tab == PROFILE )
    {
      // The position plus one is the stored type. Example: position 5, SkewT/LogP 0.1, is stored
      // as 6 and turns the gridline controls off.
      int plot_type = plot_type_list.getSelectedIndex() + 1;
      window_settings.setProfilePlotType(plot_type);
      graph_panel.updateGraph();
      
      //
      // If the plot type is one of the SkewT/LogP plots then the gridlines
      // are disabled. If the plot type is changed back to one of the other
      // plots then enable the gridlines again.
      //
      if ( plot_type < 6 )
      {
        mGridlines.setEnabled(true);
        gridline_button.setEnabled(true);
      }
      else
      {
        mGridlines.setEnabled(false);
        gridline_button.setEnabled(false);
      }
    }

    else if ( selected_tab == VSTAT )
    {
      // The Vstat tab keeps the position itself as its y-axis setting.
      int plot_type = plot_type_list.getSelectedIndex();
      window_settings.setVstatYaxis(plot_type);
      vstat_panel.updateGraph();
    }
  }   
  
  
  /*************************************************************************
   * toggleGridlines                                                        
   *************************************************************************/
  private void toggleGridlines()
  {
    int selected_tab = tabbed_pane.getSelectedIndex();
    switch ( selected_tab )
    {
      case DATAFILTER  : 
	
                        // The map setting is flipped with get and set, while the other tabs use
                        // their own toggle methods; each case then redraws its panel and reloads
                        // the check mark from the stored value, so the menu agrees with the
                        // setting even when the toolbar button made the change.
                        boolean grid_lines = !window_settings.getGeogMapGridLines();
			window_settings.setGeogMapGridLines( grid_lines );
			subselection_panel.changeMapDisplay( window_settings.getGeogMapGridLines() );
			mGridlines.removeActionListener(this);
                        mGridlines.setSelected( window_settings.getGeogMapGridLines() );
                        mGridlines.addActionListener(this);
			break;
		
      case PROFILE     : 
	                 window_settings.toggleShowProfileGridLines();
	                 graph_panel.updateGraph();
                         mGridlines.removeActionListener(this);
                         mGridlines.setSelected( window_settings.showProfileGridLines() );
                         mGridlines.addActionListener(this);
			 break;
		
      case VSTAT       : 
	                 window_settings.toggleShowVstatGridLines();
                         vstat_panel.updateGraph();
                         mGridlines.removeActionListener(this);
                         mGridlines.setSelected( window_settings.showVstatGridLines() );
                         mGridlines.addActionListener(this);
			 break;
		
      case SCATTER     : 
	                 window_settings.toggleShowScatterPlotGridLines();
                         scatter_plot_panel.updateGraph();
                         mGridlines.removeActionListener(this);
                         mGridlines.setSelected( window_settings.showScatterPlotGridLines() );
                         mGridlines.addActionListener(this);
			 break;
    }
  }   
  
  
  /*************************************************************************
   * toggleDataPoints                                                        
   *************************************************************************/
  private void toggleDataPoints()
  {
    int selected_tab = tabbed_pane.getSelectedIndex();
    
    switch ( selected_tab )
    {
      case PROFILE     : 
	                 // Only the Profile and Vstat tabs store a data point flag; on any other tab
	                 // the call changes nothing.
	                 window_settings.toggleShowProfileDataPoints();
                         graph_panel.updateGraph();
                         mDataPoints.removeActionListener(this);
	                 mDataPoints.setSelected( window_settings.showProfileDataPoints() );
	                 mDataPoints.addActionListener(this);
			 break;
      case VSTAT       : 
	                 window_settings.toggleShowVstatDataPoints();
                         vstat_panel.updateGraph();
                         mDataPoints.removeActionListener(this);
                         mDataPoints.setSelected( window_settings.showVstatDataPoints() );
                         mDataPoints.addActionListener(this);
			 break;
    }
  }   
  
  
  /*************************************************************************
   * togglePressureLayers                                                        
   *************************************************************************/
  private void togglePressureLayers()
  {
    //
    // Toggle the show pressure layers flag for the profile or vstat tab.
    //
    int selected_tab = tabbed_pane.getSelectedIndex();
    switch ( selected_tab )
    {
      case PROFILE     : 
	                 // As with data points, only Profile and Vstat keep a pressure layer flag,
	                 // each separately, and the shared check box is reloaded from the tab's own
	                 // value.
	                 window_settings.toggleShowProfilePressureLayers();
                         graph_panel.updateGraph();
                         mPressureLayers.removeActionListener(this);
                         mPressureLayers.setSelected( window_settings.showProfilePressureLayers() );
                         mPressureLayers.addActionListener(this);
			 break;
      case VSTAT       : 
	                 window_settings.toggleShowVstatPressureLayers();
                         vstat_panel.updateGraph();
                         mPressureLayers.removeActionListener(this);
                         mPressureLayers.setSelected( window_settings.showVstatPressureLayers() );
                         mPressureLayers.addActionListener(this);
			 break;
    }
  }   
  
  
  /*************************************************************************
   * changePreferences                                                        
   *************************************************************************/
  private void changePreferences()
  {
    return;
  }


  /*************************************************************************
   * prefsChanged                                                        
   *************************************************************************/
  public void prefsChanged( PreferenceDialogEvent event )
  {
    return;
  }
  
  
  /*************************************************************************
   * changeBaselineProfile                                                        
   *************************************************************************/
  private void changeBaselineProfile()
  {
    //
    // Set the new baseline profile. Then recalculate the time and distance
    // differences for it.
    //
    int baseline_index = baseline_profile_list.getSelectedIndex();
    // The list is in profile order (see handleFileOpen), so the selected position is a profile
    // index, and that profile's data group becomes the baseline group.
    int baseline_group = pdisp_file_data.getProfileGroupNumber(baseline_index);

    // Tell pdisp_file_data which baseline profile we're using.
    pdisp_file_data.setBaselineProfile(baseline_index);
    // Both values are stored before the reader is built, so the recalculations, which are handed
    // the same object, see the new baseline.
    pdisp_file_data.setBaselineGroupNumber(baseline_group);

    //
    // Recalculate the time and distance differences for the newly selected
    // baseline profile.
    //
    PdispFileReader pdisp_file_reader = new PdispFileReader( pdisp_file_data );
    // This reader is used only for the two recalculations that follow.
    pdisp_file_reader.calculateTimeDifferences(pdisp_file_data);
    pdisp_file_reader.calculateDistanceDifferences(pdisp_file_data);
    
    //
    // Update the graph plotters with the new baseline profile time and distance
    // values.
    //
    graph_panel.changeBaselineProfile();
    
    //
    // Update the graph display for the new baseline profile.
    //
    graph_panel.adjustForNewBaseline();
    
    //
    // Update the filter panel.
    //
    subselection_panel.changeBaselineProfile();
  }
   
  
  /*************************************************************************
   * resetScatterPlot
   *************************************************************************/
  public void resetScatterPlot()
  {
    scatter_plot_panel.resetScatterPlot();
  }
  

  /*************************************************************************
   * saveSubselection                                                        
   *************************************************************************/
  private void saveSubselection()
  {
    //
    // Save the records that are currently flagged for display to a new
    // file, including only the data groups chosen by the user.
    //
    
    //
    // Get all of the group names so they can be added into the file 
    // subselection panel.
    //
    String[] data_group_names = pdisp_file_data.getDataGroupNames();
    
    
    //
    // Get a file chooser and add a customized file accessory to it.
    //
    JFileChooser file_chooser = new JFileChooser();
    // Kept in a field and read after the dialog closes, to learn which systems to write.
    file_subselect_panel = new PdispFileSubselectionPanel(file_chooser, data_group_names);
    file_chooser.setAccessory(file_subselect_panel);
    
    //
    // Try to set the current file chooser directory to the most recently used 
    // file or directory.
    //
    PdispGlobals globals = new PdispGlobals();
    String pathname = globals.getLastDataDirectory();
    File path = new File(pathname);
    file_chooser.setCurrentDirectory(path);
    
    //
    // Set any other properties of the file chooser.
    //
    Dimension minSize = new Dimension(700, 400);
    file_chooser.setMinimumSize(minSize);
    file_chooser.setPreferredSize(minSize);
    file_chooser.setMultiSelectionEnabled(false);
    
    //
    // Display the file chooser dialog.
    //
    int status;
    status = file_chooser.showSaveDialog(this);
    
    //
    // See what the user did.
    //
    if ( status == JFileChooser.APPROVE_OPTION )
    {
      //
      // Create a new PMF file containing only the selected collocations.
      //
      String filename = file_chooser.getSelectedFile().getName();
      String directory = file_chooser.getCurrentDirectory().getPath();
      if ( !directory.endsWith(System.getProperty("file.separator")) )
      {
        directory += System.getProperty("file.separator");
      }
      
      //
      // Save the name of the directory and filename.
      //
      globals.setLastDataDirectory(directory);
      globals.setLastDataFile(filename);
      
      //
      // Set the full path to the file.
      //
      String path_and_filename = directory + filename;
      
      
      try
      {
        
        // Becomes false on Cancel or No; on No this method runs again to show a new chooser, and
        // this call then writes nothing.
        boolean ok_to_save_file = true;
        
        //
        // Create an File object containing the name of the new file
        // that is to be created.
        //
        File new_pdisp_file = new File( path_and_filename );
        
        //
        // Get the name of the currently opened PMF file.
        //
        String pdisp_file = pdisp_file_data.getFileName();
        
        //
        // Check to see if the new file name is the same as the name of the
        // pdisp file that is currently open.
        //
        if( path_and_filename.equals( pdisp_file ) )
        {
          int result;
          result = JOptionPane.showConfirmDialog( this,  
                                                  "The file name you chose is the same as the file.\n" +
                                                  "that is currently open. Do you want to replace\n" +
                                                  "the current file with a new one containing the\n" +
                                                  "selected data?",
                                                  "Replace Current File?",
                                                  JOptionPane.YES_NO_CANCEL_OPTION );
          
          //
          // Handle the result. On "No" let the user pick another file.
          //
          if ( result == JOptionPane.CANCEL_OPTION )
          {
            ok_to_save_file = false;
          }
          
          else if ( result == JOptionPane.NO_OPTION )
          {
            ok_to_save_file = false;
            saveSubselection();
          }
        }
        
        //
        // The new file name is not the open file. See if a file with the
        // chosen file name already exists.
        //
        else
        {
          if ( new_pdisp_file.exists() )
          {
            int result;
            result = JOptionPane.showConfirmDialog( this,  
                                                    "The file already exists.\n" +
                                                    "Do you want to overwrite it?",
                                                    "Overwrite File?",
                                                    JOptionPane.YES_NO_CANCEL_OPTION );
            
            //
            // Handle the result. On "No" let the user pick another file.
            //
            if ( result == JOptionPane.CANCEL_OPTION )
            {
              ok_to_save_file = false;
            }
            
            else if ( result == JOptionPane.NO_OPTION )
            {
              ok_to_save_file = false;
              saveSubselection();
            }
            
          }
        }
        
        if ( ok_to_save_file )
        {
          //
          // Get the list of systems that are to be written to the new file.
          //
          String[] output_systems = file_subselect_panel.getOutputSystemNames();
          // selected_groups maps each output position to the group's index in the source file, and
          // selected_record_length is the byte size of one output record. Example: groups of 100,
          // 250 and 80 bytes with the first and third chosen give {0, 2} and 180-byte records.
          int[] selected_groups = new int[output_systems.length];
          int selected_record_length = 0;
          
          for ( int each_output = 0; each_output < output_systems.length; each_output++ )
          {
            for ( int each_group = 0; each_group < data_group_names.length; each_group++ )
            {
              if ( output_systems[each_output].equals( data_group_names[each_group]) )
              {
                selected_groups[each_output] = each_group;
                selected_record_length = selected_record_length + pdisp_file_data.getDataGroupLength(each_group);
              }
            }
          }
          
          //
          // Open the PMF file for reading and a temporary file for writing.
          //
          RandomAccessFile pdisp_reader = new RandomAccessFile( pdisp_file_data.getFileName(), "r" );
          // Output goes to a temporary file in the working directory and replaces the target only
          // when complete, which lets the target be the same file that is being read.
          RandomAccessFile pdisp_writer = new RandomAccessFile( "pdisp_temp.pmp", "rw" );
          
          //
          // copy the header directly to the file.
          //
          int header_length = pdisp_file_data.getHeaderLength();
          int record_length = pdisp_file_data.getRecordLength();
          int number_of_records = pdisp_file_data.getNumberOfRecords();
          // The source header is copied unchanged and then patched in place below: record count,
          // dates, group count, group table and fill.
          pdisp_reader.seek(0);
          pdisp_writer.seek(0);
          byte[] header = new byte[header_length];
          pdisp_reader.readFully(header);    
          pdisp_writer.write(header);
          
          //
          // The new file is written in the version 2 layout, so the version of
          // a 3.0 file (group descriptors 156 bytes long) is changed to 2.0.
          //
          int file_version = new DataInputStream( new ByteArrayInputStream( header, 4, 4 ) ).readInt();
          // The version is the int at byte 4, read big-endian. For a swapped file both it and the
          // constant 20 are byte-swapped, so the test against 30 is made in native order and the
          // written value lands in the file's order.
          int version_2 = 20;
          if ( pdisp_file_data.swapBytes() )
          {
            file_version = EdgeUtils.intByteSwap(file_version);
            version_2 = EdgeUtils.intByteSwap(version_2);
          }
          if ( file_version == 30 )
          {
            pdisp_writer.seek(4);
            pdisp_writer.writeInt(version_2);
          }
          
          // 20991231 and 0 are starting bounds that any real record date replaces; if no displayed
          // record has a date they remain, and after the loop they become -32768.
          int earliest_date = 20991231;
          int latest_date = 0;
          int processed_records = 0;
          //
          // The dates of the records come from the baseline group's date file.
          //
          String file_name = pdisp_file_data.getFileName();
          // The date file holds one int per source record. Its path is the working directory,
          // pdisp_dir, the source file name from its last separator on, then _<baseline
          // group>_date.tmp; example: source /d/f.pmf with baseline group 2 reads
          // pdisp_dir/f.pmf_2_date.tmp.
          DataInputStream date_reader = new DataInputStream( new java.io.BufferedInputStream( new java.io.FileInputStream(
            System.getProperty("user.dir") + File.separator + "pdisp_dir" + file_name.substring( file_name.lastIndexOf(File.separator) ) +
            "_" + pdisp_file_data.getBaselineGroupNumber() + "_date.tmp" ) ) );
          for ( int each_record = 0; each_record < number_of_records; each_record++ )
          {
            // A date is read for every record, displayed or not, so the stream stays aligned with
            // each_record.
            int record_date = date_reader.readInt();
            if ( pdisp_file_data.getDisplayRecord(each_record) )
            {
              // -32768 marks a missing date and is left out of the range.
              if ( record_date != -32768 )
              {
                earliest_date = Math.min( earliest_date, record_date );
                latest_date = Math.max( latest_date, record_date );
              }
              //
              // Read each of the records to write to the subselected
              // collocation file.
              //
              long start = header_length + ((long)each_record * record_length);
              // The long casts keep offsets above 2 GB correct: 30000 records of 100000 bytes
              // reach 3000000000, past the int range. Output records are packed back to back at
              // selected_record_length bytes, indexed by how many have been written.
              pdisp_writer.seek( header_length + ((long)processed_records * selected_record_length ) );
              for ( int each_group = 0; each_group < selected_groups.length; each_group++ )
              {
                int group_number = selected_groups[each_group];
                // Each chosen group's bytes are read at its offset inside the source record and
                // written in output order, so the new record holds only the chosen groups, one
                // after another.
                pdisp_reader.seek( start + pdisp_file_data.getDataGroupOffset(group_number) );
                byte[] bytes = new byte[pdisp_file_data.getDataGroupLength(group_number)];        
                pdisp_reader.readFully(bytes);    
                pdisp_writer.write(bytes);      
              }
              processed_records++;
            }
          }
          
          date_reader.close();

          //
          // Mark unset dates as missing.
          //
          if ( earliest_date == 20991231 )
          {
            earliest_date = -32768;
          }
          if ( latest_date == 0 )
          {
            latest_date = -32768;
          }
          
          //
          // Increment the record count by one.
          //
          processed_records++;

          // Every int below goes through writeInt, which writes big-endian; values are swapped
          // first when the source is swapped, so the new header keeps the source byte order.
          if ( pdisp_file_data.swapBytes() )
          {
            processed_records = EdgeUtils.intByteSwap(processed_records);
            earliest_date = EdgeUtils.intByteSwap(earliest_date);
            latest_date = EdgeUtils.intByteSwap(latest_date);
          }

          // The record count goes to offset 24 and the two dates to 40 and 44; the creation date
          // below lands at 48 because each writeInt moves the pointer on by 4.
          pdisp_writer.seek(24);
          pdisp_writer.writeInt( processed_records );
          pdisp_writer.seek(40);
          pdisp_writer.writeInt( earliest_date );
          pdisp_writer.writeInt( latest_date );
          
          //
          // Update the creation date to today's date.
          //
          Calendar current_date = Calendar.getInstance();
          // Packed as year times 10000 plus month times 100 plus day; Calendar.MONTH starts at 0,
          // hence the +1, so month index 2 adds 300.
          int new_date = current_date.get(Calendar.YEAR) * 10000 + 
                               ( current_date.get(Calendar.MONTH) + 1 ) * 100 +
                               current_date.get(Calendar.DATE);
          if ( pdisp_file_data.swapBytes() )
          {
            new_date = EdgeUtils.intByteSwap(new_date);
          }
          pdisp_writer.writeInt(new_date);

          int selected_length = selected_groups.length;
          if ( pdisp_file_data.swapBytes() )
          {
            selected_length = EdgeUtils.intByteSwap(selected_length);
          }
          // The number of groups in the new file goes to offset 12.
          pdisp_writer.seek(12);
          pdisp_writer.writeInt(selected_length);

          for ( int each_group = 0; each_group < selected_groups.length; each_group++ )
          {
            int group_number = selected_groups[each_group];
            int group_id = pdisp_file_data.getDataGroupID(group_number);
            if ( pdisp_file_data.swapBytes() )
            {
              group_id = EdgeUtils.intByteSwap(group_id);
            }
            // Group ids go to 4-byte slots from offset 76, one per output group, in output order.
            pdisp_writer.seek(76 + each_group * 4);
            pdisp_writer.writeInt(group_id);
            
            // Each group descriptor takes 152 bytes from offset 300: one type int, 36 name ints
            // and one length int, 38 ints in all. The second group's descriptor therefore starts
            // at 452.
            pdisp_writer.seek(300 + each_group * 152);
            int data_group_type = pdisp_file_data.getDataGroupType(group_number);
            if ( pdisp_file_data.swapBytes() )
            {
              data_group_type = EdgeUtils.intByteSwap(data_group_type);
            }
            pdisp_writer.writeInt(data_group_type);
            
            // The name is stored one character per int; positions past the name's end get -32768,
            // and characters after the 36th are not written.
            for ( int character = 0; character < 36; character++ )
            {
              int name_int = -32768;
              if ( character < output_systems[each_group].length() )
              {
                name_int =  (int)output_systems[each_group].charAt(character);
              }
              if ( pdisp_file_data.swapBytes() )
              {
                name_int = EdgeUtils.intByteSwap(name_int);
              }
              pdisp_writer.writeInt(name_int);
            }
            
            int group_length = pdisp_file_data.getDataGroupLength(group_number);
            if ( pdisp_file_data.swapBytes() )
            {
              group_length = EdgeUtils.intByteSwap(group_length);
            }
            pdisp_writer.writeInt(group_length);
            
          }
          
          //
          // Fill out the header with invalid data values.
          //
          int fill_value = -32768;
          if ( pdisp_file_data.swapBytes() )
          {
            fill_value = EdgeUtils.intByteSwap(fill_value);
          }
          int fp = (int)pdisp_writer.getFilePointer();
          // From the end of the last descriptor up to header_length the header is overwritten with
          // -32768, which clears descriptors copied from the source for groups not written.
          // Example: with two groups the last descriptor ends at 604, where filling starts.
          while ( fp < header_length )
          {
            pdisp_writer.writeInt(fill_value);
            fp += 4;
          }
          
          pdisp_reader.close();
          pdisp_writer.close();
          
          File newpdisp_file = new File( path_and_filename );
          // The target is deleted before the rename because File.renameTo does not replace an
          // existing file on every platform; a false result from renameTo becomes an IOException.
          if ( newpdisp_file.exists() )
          {
            newpdisp_file.delete();
          }

          File outfile = new File("pdisp_temp.pmp");
          if ( !outfile.renameTo(newpdisp_file) )
          {
            throw new IOException( "Unable to create file: " + path_and_filename );
          }
          
          JOptionPane.showMessageDialog( this,   
                                         "A new file has been created containing\n" +
                                         "the currently selected collocations.",
                                         "New File Created",
                                         JOptionPane.INFORMATION_MESSAGE
                                       );
          
          // When the file that was open was replaced, reopening it makes the window show the new,
          // reduced file.
          if ( path_and_filename.equals( pdisp_file ) )
          {
            //
            // The file being overwritten is the one that was open when
            // this save was done. Open the newly written file in its place.
            //
            openFile( path_and_filename );
          }
        }
      }
      
      catch ( Exception e )
      {
        ErrorHandler.handleError( "An error occurred while trying to save the collocations: " + path_and_filename,
                                  "PdispWindow",
                                  "saveSubselection",
                                  e,
                                  false );
      }
    }         
  }

  
  /*************************************************************************
   * saveProfileData                                                        
   *************************************************************************/
  private void saveProfileData()
  {
    
    //
    // Get a file chooser and add a customized file accessory to it.
    //
    JFileChooser file_chooser = new JFileChooser();
    // Uses its own remembered directory, LastRawDataDirectory, separate from the data directory
    // used for opening and subsetting files.
    file_panel = new PdispFilePanel(file_chooser);
    file_chooser.setAccessory(file_panel);
    
    //
    // Try to set the current file chooser directory to the most recently used 
    // file or directory.
    //
    PdispGlobals globals = new PdispGlobals();
    String pathname = globals.getLastRawDataDirectory();
    File path = new File(pathname);
    file_chooser.setCurrentDirectory(path);
    
    //
    // Set any other properties of the file chooser.
    //
    Dimension minSize = new Dimension(700, 400);
    file_chooser.setMinimumSize(minSize);
    file_chooser.setPreferredSize(minSize);
    file_chooser.setMultiSelectionEnabled(false);
    
    //
    // Display the file chooser dialog.
    //
    int status;
    status = file_chooser.showSaveDialog(this);
    
    //
    // See what the user did.
    //
    if ( status == JFileChooser.APPROVE_OPTION )
    {
      //
      // Save the profile data file.
      //
      String filename = file_chooser.getSelectedFile().getName();
      String directory = file_chooser.getCurrentDirectory().getPath();
      if ( !directory.endsWith(System.getProperty("file.separator")) )
      {
        directory += System.getProperty("file.separator");
      }
      
      //
      // Save the name of the directory.
      //
      globals.setLastRawDataDirectory(directory);
      
      //
      // Set the full path to the file.
      //
      String path_and_filename = directory + filename;
      
      try
      {
        boolean ok_to_save_file = true;
        
        //
        // Create an File object containing the name of the new file
        // that is to be created.
        //
        File new_pdisp_file = new File( path_and_filename );
        
        //
        // Check to see if the file already exists.
        //
        if ( new_pdisp_file.exists() )
        {
          int result;
          result = JOptionPane.showConfirmDialog( this,
                                                  "The file already exists.\n" +
                                                  "Do you want to overwrite it?",
                                                  "Overwrite File?",
                                                  JOptionPane.YES_NO_CANCEL_OPTION );
          
          //
          // Handle the result. On "No" let the user pick another file.
          //
          if ( result == JOptionPane.CANCEL_OPTION )
          {
            ok_to_save_file = false;
          }
          
          else if ( result == JOptionPane.NO_OPTION )
          {
            ok_to_save_file = false;
            saveProfileData();
          }
        }
        
        if ( ok_to_save_file )
        {
          DataOutputStream output;
          // The output is plain text; every line below is written with
          // DataOutputStream.writeBytes.
          output = new DataOutputStream( new FileOutputStream( path_and_filename ) );
          
          //
          // Open the PMF file for reading.
          //
          RandomAccessFile pdisp_reader = new RandomAccessFile( pdisp_file_data.getFileName(), "r" );
          
          //
          // Count the displayed records.
          //
          int header_length = pdisp_file_data.getHeaderLength();
          int record_length = pdisp_file_data.getRecordLength();
          int number_of_records = pdisp_file_data.getNumberOfRecords();
          int processed_records = 0;
          // A first pass counts the records that pass the current filter, for the heading line.
          for ( int each_record = 0; each_record < number_of_records; each_record++ )
          {
            if ( pdisp_file_data.getDisplayRecord(each_record) )
            {
              processed_records++;
            }
          }
          output.writeBytes("Number of collocations: " + processed_records);
          
          int number_of_profiles = pdisp_file_data.getNumberOfProfiles();
          for ( int each_profile = 0; each_profile < number_of_profiles; each_profile++ )
          {
            // The flags give, for positions 0 (temperature) and 1 (dewpoint), which kinds of this
            // profile the user selected; a block is written for each selected kind.
            boolean[] profile_flags = pdisp_file_data.getProfileSelections( each_profile );
            for ( int each_profile_type = 0; each_profile_type <= 1; each_profile_type++ )
            {
              if ( profile_flags[each_profile_type] )
              {
                int group_number = pdisp_file_data.getProfileGroupNumber(each_profile);
                int data_index = pdisp_file_data.getProfileNumber(each_profile);
                String full_id = pdisp_file_data.getProfileGroupName(each_profile);
                String name = pdisp_file_data.getProfileName(each_profile);
                String profile_id = full_id.trim();
                String profile_name = name.trim();
                // When the group name and profile name are equal the group part is dropped, so the
                // block heading shows the name only once.
                if ( profile_id.equals( profile_name ) )
                {
                  profile_id = "";
                }
                
                String pressures_or_values = "Values";
                if ( each_profile_type == 0 )
                {
                  pressures_or_values = "Temperature ";
                }
                else
                {
                  pressures_or_values = "Dewpoint Temperature ";
                }
                
                pressures_or_values += profile_id.trim() + " " + profile_name.trim();
                output.writeBytes("\n\n====================\n" + pressures_or_values);
                
                //
                // Use the data group to do the work of decoding the data. 
                //
                DataGroup data_group = pdisp_file_data.getDataGroup(group_number);
                
                //
                // Read each displayed record.
                //
                for ( int each_record = 0; each_record < number_of_records; each_record++ )
                {
                  if ( pdisp_file_data.getDisplayRecord(each_record) )
                  {
                    //
                    // Set the file pointer to the correct location and then get the group 
                    // data buffer.
                    //
                    pdisp_reader.seek( header_length + 
                                      ( (long)each_record * record_length ) +
                                      pdisp_file_data.getDataGroupOffset(group_number) );
                    // Only this profile's data group is read for each displayed record, at
                    // header_length plus record times record_length plus the group's offset.
                    byte[] data_buffer = new byte[pdisp_file_data.getDataGroupLength(group_number)];
                    pdisp_reader.readFully(data_buffer);
                    short[] temp_buffer = new short[(int)(data_buffer.length/2)];
                    
                    //
                    // Now add the data buffer to the data group.
                    //
                    data_group.addDataBuffer( new DataInputStream(new ByteArrayInputStream(data_buffer)), pdisp_file_data.swapBytes() );
                    
                    // After addDataBuffer the group holds this record's profiles, and data_index
                    // selects this profile among them.
                    Profile[] profiles = null;
                    
                    if ( each_profile_type == 0 )
                    {
                      profiles = data_group.getTemperatureProfiles();
                    }
                    else
                    {
                      profiles = data_group.getDewpointProfiles();
                    }
                    
                    //
                    // The profile may or may not exist. If it doesn't exist
                    // write zero points.
                    //
                    if ( profiles[data_index] != null )
                    {
                      // Example block for one record: "Num Points: 2", then "Pressures: 1000.0
                      // 850.0 " and "Data: " with the two values, each number followed by a space.
                      int number_of_points = profiles[data_index].getNumberOfPoints();
                      output.writeBytes("\nNum Points: " + number_of_points + "\n");  
                      output.writeBytes("Pressures: ");
                      for ( int each_point = 0; each_point < number_of_points; each_point++ )
                      {
                        float pressure = profiles[data_index].getPressure(each_point); 
                        output.writeBytes("" + pressure + " ");
                      }
                      
                      output.writeBytes("\n");
                      output.writeBytes("Data: ");
                      for ( int each_point = 0; each_point < number_of_points; each_point++ )
                      {
                        float val = profiles[data_index].getVal(each_point);
                        output.writeBytes("" + val + " ");
                      }
                      output.writeBytes("\n");
                    }
                    else
                    {
                      // A record without this profile still gets a block with zero points, so
                      // every heading is followed by one entry per displayed record in record
                      // order.
                      output.writeBytes("\nNum Points: " + 0 + "\n");  
                      output.writeBytes("Pressures: ");
                      output.writeBytes("\n");
                      output.writeBytes("Data: ");
                      output.writeBytes("\n");
                    }
                  }
                }
              }
            }
          }
          
          pdisp_reader.close();
          output.close();
        }
      }
      
      catch ( Exception e )
      {
        ErrorHandler.handleError( "An error occurred while trying to save the profile data: " + path_and_filename,
                                  "PdispWindow",
                                  "saveProfileData",
                                  e,
                                  false );
      }
    }         
  }
  

  /*************************************************************************
   * saveStatisticData
   *************************************************************************/
  private void saveStatisticData()
  {
    String[] data_group_names = pdisp_file_data.getDataGroupNames();
    
    
    //
    // Get a file chooser.
    //
    JFileChooser file_chooser = new JFileChooser();
    
    //
    // Try to set the current file chooser directory to the most recently used 
    // file or directory.
    //
    PdispGlobals globals = new PdispGlobals();
    String pathname = globals.getLastDataDirectory();
    File path = new File(pathname);
    file_chooser.setCurrentDirectory(path);
    
    //
    // Set any other properties of the file chooser.
    //
    Dimension minSize = new Dimension(700, 400);
    file_chooser.setMinimumSize(minSize);
    file_chooser.setPreferredSize(minSize);
    file_chooser.setMultiSelectionEnabled(false);
    
    //
    // Display the file chooser dialog.
    //
    int status;
    status = file_chooser.showSaveDialog(this);
    
    //
    // See what the user did.
    //
    if ( status == JFileChooser.APPROVE_OPTION )
    {
      // The cursor in use before the save is kept so that exactly it, not the default cursor, is
      // restored afterwards.
      Cursor previous_cursor = getCursor();
      
      String filename = file_chooser.getSelectedFile().getName();
      String directory = file_chooser.getCurrentDirectory().getPath();
      if ( !directory.endsWith( System.getProperty("file.separator")) )
      {
        directory += System.getProperty("file.separator");
      }
      
      //
      // Save the name of the directory and filename.
      //
      globals.setLastDataDirectory(directory);
      globals.setLastDataFile(filename);
      
      //
      // Set the full path to the file.
      //
      String path_and_filename = directory + filename;
      
      // Show a wait cursor during the save.
      setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
      
      //
      // Save the statistical data.
      //
      vstat_panel.saveStatisticData(path_and_filename);
      
      setCursor(previous_cursor);
      
      JOptionPane.showMessageDialog( null,   
                                     "The vertical statistic data have been saved.",
                                     "Vertical Statistics Saved",
                                     JOptionPane.INFORMATION_MESSAGE
                                   );     
      
    }            
   }
   
   
  /*************************************************************************
   * viewProgramOutput                                                        
   *************************************************************************/
  private void viewProgramOutput()
  {
  }   
  
  
  /*************************************************************************
   * getAllScatterPlotData                                                        
   *************************************************************************/
  public Vector getAllScatterPlotData()
  {
    return scatter_plot_panel.getAllScatterPlotData();
  }
   
   
  /*************************************************************************
   * doSave() - Save an image or text
   *************************************************************************/
  private void doSave()
  {
    // On the Ancillary Data tab the panel saves its own text; every other tab is drawn into an
    // image or slide through makeImage or makePowerpointImage.
    if( tabbed_pane.getSelectedIndex() == RAWDATA )
    {
      raw_data_panel.saveData(this);
    }
    else
    {
      // Image types: 0 = PNG, 1 = JPG, 2 = EPS, 3 = PPT.
      PdispGlobals globals = new PdispGlobals();
      String filename = "pdisp_image.png";
      String directory = globals.getLastImageDirectory();
      globals.getLastImageFile();
      
      //
      // Get a file chooser and add a customized file accessory to it.
      //
      JFileChooser file_chooser = new JFileChooser();
      file_panel = new PdispFilePanel(file_chooser);
      file_chooser.setAccessory(file_panel);
      // The same preview listener as in openFile keeps the accessory in step with the selected
      // file.
      file_chooser.addPropertyChangeListener( new PropertyChangeListener() {
						public void propertyChange( PropertyChangeEvent e )
						{
						  if ( e.getPropertyName().equals("SelectedFileChangedProperty") )
						  {
						    File file = (File)e.getNewValue();
						    if ( file != null && file.isFile() )
						    {
						      String filename = file.getPath();
						      file_panel.newFileSelected( filename );
						    }
						    else
						    {
						      file_panel.newFileSelected( null );
						    }
						  }
						}
      } );
      
      //
      // Try to set the current file chooser directory to the most recently used 
      // file or directory.
      //
      String pathname = globals.getLastImageDirectory();
      File path = new File(pathname);
      file_chooser.setCurrentDirectory(path);

      //
      // Set any other properties of the file chooser.
      //
      Dimension minSize = new Dimension(700, 400);
      file_chooser.setMinimumSize(minSize);
      file_chooser.setPreferredSize(minSize);
      file_chooser.setMultiSelectionEnabled(false);
      
      FileFilterJPG jpg_pattern = new FileFilterJPG();
      FileFilterPNG png_pattern = new FileFilterPNG();
      FileFilterPostscript eps_pattern = new FileFilterPostscript();
      FileFilterPowerpoint ppt_pattern = new FileFilterPowerpoint();
      // Without the accept-all filter, the chosen filter always identifies one of the four output
      // types.
      file_chooser.setAcceptAllFileFilterUsed(false);
      file_chooser.addChoosableFileFilter(jpg_pattern);
      file_chooser.addChoosableFileFilter(png_pattern);
      file_chooser.addChoosableFileFilter(eps_pattern);
      file_chooser.addChoosableFileFilter(ppt_pattern);
    
      // The filter for the last used type is preselected, with 0 for PNG, 1 for JPG, 2 for EPS and
      // 3 for the .ppt slide show.
      if ( globals.getLastImageType() == 1 )
      {
        file_chooser.setFileFilter(jpg_pattern);
      }
      else if ( globals.getLastImageType() == 0 )
      {
        file_chooser.setFileFilter(png_pattern);
      }
      else if ( globals.getLastImageType() == 2 )
      {
        file_chooser.setFileFilter(eps_pattern);
      }
      else if ( globals.getLastImageType() == 3 )
      {
        file_chooser.setFileFilter(ppt_pattern);
      }
      
      //
      // Display the file chooser dialog.
      //
      int status;
      status = file_chooser.showSaveDialog(this);
      
      //
      // See what the user did.
      //
      if  ( status == JFileChooser.APPROVE_OPTION )
      {
        // The chosen filter sets the type code and extension and is remembered as the last type;
        // type 0 with png are only the starting values.
        int type = 0;
        String extension = "png";
        if ( file_chooser.getFileFilter() instanceof FileFilterJPG )
        {
          type = 1;
          extension = "jpg";
          globals.setLastImageType(type);
        }
        else if ( file_chooser.getFileFilter() instanceof FileFilterPNG )
        {
          type = 0;
          extension = "png";
          globals.setLastImageType(type);
        }
        else if ( file_chooser.getFileFilter() instanceof FileFilterPostscript )
        {
          type = 2;
          extension = "eps";
          globals.setLastImageType(type);
        }
        else if ( file_chooser.getFileFilter() instanceof FileFilterPowerpoint )
        {
          type = 3;
          extension = "ppt";
          globals.setLastImageType(type);
        }
        
        String name = file_chooser.getSelectedFile().getName();
        directory = file_chooser.getCurrentDirectory().getPath();
        if ( !directory.endsWith( System.getProperty("file.separator")) )
        {
          directory += System.getProperty("file.separator");
        }
        
        try
        {
          Cursor previous_cursor = getCursor();
          setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
          
          //
          // Build the full name of the output file.
          //
          globals.setLastImageDirectory(directory);
          globals.setLastImageFile(name);
          filename = directory + name;
          // The extension is added only if the name lacks it. Example: "plot" with the JPG filter
          // becomes plot.jpg, while plot.jpg is kept as is.
          if ( !filename.endsWith( "." + extension ) )
          {
            filename = filename + "." + extension;
          }

          boolean file_created = false;

          if ( type == 1 || type == 0 )
          {
            //
            // First display a dialog to allow the user to cancel the save or to 
            // modify (or accept) the default image size.
            //
            Dimension image_size = displayImageSizeDialog();
            // displayImageSizeDialog returns width -1 when the user cancels; then nothing is
            // written and no message is shown.
            if ( image_size.width != -1 )
            {
              int x_size = image_size.width;
              int y_size = image_size.height;

              // The tab is drawn again off-screen at the requested size rather than copied from
              // the screen, so the image can be larger than the window.
              BufferedImage img = new BufferedImage( x_size, y_size, BufferedImage.TYPE_INT_RGB );
              Graphics2D graphics_2D = (Graphics2D)img.getGraphics();
              makeImage( graphics_2D, 0, 0, x_size, y_size );
              // ImageIO picks its writer by the format name passed, here png or jpg.
              ImageIO.write(img, extension, new File(filename));
              graphics_2D.dispose();
              file_created = true;
            }
          }
          
          else if ( type == 2 )
          {
            //
            // First display a dialog to allow the user to cancel the save or to 
            // modify (or accept) the default image size.
            //
            Dimension image_size = displayImageSizeDialog();
            if ( image_size.width != -1 )
            {
              int x_size = image_size.width;
              int y_size = image_size.height;

	      FileOutputStream fos = new FileOutputStream( new File(filename) );
              // The EPS graphics object receives the same makeImage drawing as the raster case,
              // giving vector output of the chosen size.
              EpsGraphics2D g = new EpsGraphics2D( "NPROVS", fos, 0, 0, x_size, y_size );
              makeImage( g, 0, 0, x_size, y_size );
              g.flush();
              g.close();
              fos.close();
              g.dispose();
              file_created = true;
            }
          }
          
          else if ( type == 3 )
          {
            // Slide output uses a fixed page size and skips the size dialog.
            makePowerpointImage( filename );
            file_created = true;
          }
                    
          setCursor(previous_cursor);

          if ( file_created )
          {
            JOptionPane.showMessageDialog( null,   
                                           "The image has been saved.",
                                           "Image Saved",
                                           JOptionPane.INFORMATION_MESSAGE
                                         );
          }
        }
        
        catch ( Exception e )
        {
          ErrorHandler.handleError( "An error occurred while trying to save the image: " + filename,
                                    "PdispWindow",
                                    "saveImage",
                                    e,
                                    false );
        }
      }
    }
  }   
 
 
  /*************************************************************************
   * displayImageSizeDialog                                                        
   *************************************************************************/
  private Dimension displayImageSizeDialog()
  {
    
    //
    // Get the current width and height.
    //
    Dimension size_to_use = getSize();
    // The frame's own size is offered as the default image size.
    int x_dim = size_to_use.width;
    int y_dim = size_to_use.height;
    
    //
    // Let the user edit the image size values.
    //
    ImageSizeDialog isd = new ImageSizeDialog(null, size_to_use);
    // Center the dialog on this window
    
    isd.setLocationRelativeTo(this);
    isd.setVisible(true);
    
    // Whatever the dialog reports is returned; both callers treat width -1 as a cancelled save.
    size_to_use = isd.getChosenSize();
    
    return size_to_use;
  }

  /*************************************************************************
   * tabChangedInVstat                                                        
   *************************************************************************/
  public void tabChangedInVstat(boolean enabled){
    // Lets code outside this class turn Save Statistic Data on or off without a full
    // enableControls pass.
    mSaveSubset.setEnabled(enabled);
  }

  
  /*************************************************************************
   * makeImage                                                        
   *************************************************************************/
  public void makeImage( Graphics2D g, int x, int y, int xSize, int ySize)
  {
    //
    // Clear the drawing area to white and then draw the image from the
    // correct panel based on the tab that is selected.
    //
    g.setColor( Color.white );
    // The white fill comes before the clip is set, so the whole target area is cleared even if a
    // panel draws only part of it.
    g.fillRect( x, y, xSize, ySize );
    // The clip keeps panel drawing inside the target rectangle.
    g.setClip( x, y, xSize, ySize );
    
    int selected_tab = tabbed_pane.getSelectedIndex();
    // Ancillary Data has no case, so for that tab the result is a blank white area.
    switch ( selected_tab )
    {
      case DATAFILTER :  subselection_panel.makeImage( g, x, y, xSize, ySize );
                         break;
      
      case PROFILE    :  graph_panel.makeImage( g, x, y, xSize, ySize );
                         break;
      
      case VSTAT      :  vstat_panel.makeImage( g, x, y, xSize, ySize );
                         break;
      
      case SCATTER    :  scatter_plot_panel.makeImage( g, x, y, xSize, ySize );
                         break;
    }
    // Removing the clip leaves the Graphics unrestricted for anything the caller draws next.
    g.setClip(null);
  }
  
  /*************************************************************************
   * makePowerpointImage                                                        
   *************************************************************************/
  private void makePowerpointImage(String path_and_filename)
  {
   
    //
    // Create a Powerpoint presentation containing the image.
    //
    try 
    {

      // Create the size of the output image in pixels.
      int width = 1024;
      // Every tab is exported to the same 1024x768 slide, a 4:3 page.
      int height = 768;

      // Create a Powerpoint Presentation (i.e. a .ppt file)
      HSLFSlideShow show = new HSLFSlideShow();
      show.setPageSize( new Dimension(width, height ) );
      HSLFSlide slide = show.createSlide();

      // Draw the image for the currently selected panel.
      int selected_tab = tabbed_pane.getSelectedIndex();
      // The Filtering and Scatter Plot panels also receive the slide show itself, the other two
      // only the slide.
      switch ( selected_tab )
      {
        case DATAFILTER :  subselection_panel.makePowerpointImage( show, slide, width, height );
                           break;

        case PROFILE    :  graph_panel.makePowerpointImage( slide, width, height );
                           break;

        case VSTAT      :  vstat_panel.makePowerpointImage( slide, width, height );
                           break;

        case SCATTER    :  scatter_plot_panel.makePowerpointImage( show, slide, width, height );
                           break;
      }
      
      //
      // Write out the file to the user-specified output location.
      //
      FileOutputStream out = new FileOutputStream(path_and_filename);
      // The finished slide show is written in one piece to the chosen file.
      show.write(out);
      out.close();
    } 

    catch (IOException e) 
    {
      e.printStackTrace();
    }
   
  }
    
    
  /*************************************************************************
   * doPageSetup() - Get the page format from the user
   *************************************************************************/
  private void doPageSetup()
  {
    PrinterJob print_job = PrinterJob.getPrinterJob();
    // profile_page_format is the starting value, and this switch has no Profile case, so Profile
    // keeps it while the other tabs replace it with their own fields.
    PageFormat page_format = profile_page_format;
    int selected_tab = tabbed_pane.getSelectedIndex();
    
    switch ( selected_tab )
    {
      case DATAFILTER :  page_format = data_filter_page_format;
                         break;

      case RAWDATA      :  page_format = rawdata_page_format;
                           break;

      case VSTAT      :  page_format = vstat_page_format;
                         break;

      case SCATTER    :  page_format = scatter_page_format;
                         break;
    }
    
    if ( page_format == null )
    {
      page_format = print_job.defaultPage();
      // A first setup starts from the printer's default page, landscape for Filtering and portrait
      // for every other tab.
      if ( selected_tab == DATAFILTER )
      {
        page_format.setOrientation(PageFormat.LANDSCAPE);
      }
      else
      {
        page_format.setOrientation(PageFormat.PORTRAIT);
      }
    }
    
    //
    // Get the page format from the user.
    //
    page_format = print_job.pageDialog(page_format);

    //
    // Save the new page format.
    //
    switch ( selected_tab )
    {
      // PrinterJob.pageDialog returns the page format it was given when the user cancels, so after
      // a cancel that format is stored as well.
      case DATAFILTER :  data_filter_page_format = page_format;
                         break;

      case PROFILE    :  profile_page_format = page_format;
                         break;

      case RAWDATA      :  rawdata_page_format = page_format;
                           // The Ancillary Data panel is handed the new format as well as having
                           // it stored here.
                           raw_data_panel.doPageFormat(page_format);
                           break;

      case VSTAT      :  vstat_page_format = page_format;
                         break;

      case SCATTER    :  scatter_page_format = page_format;
                         break;
    }
  }

    
  /*************************************************************************
   * makeBook() - Make sure that the page format is set up before making
   *              the book.
   *************************************************************************/
  private Book makeBook()
  {
    //
    // Make sure that there is a valid page format.
    //
    PageFormat page_format = profile_page_format;
    // Picks the current tab's stored format by the same rule as doPageSetup, Profile keeping
    // profile_page_format.
    int selected_tab = tabbed_pane.getSelectedIndex();
    
    switch ( selected_tab )
    {
      case DATAFILTER :  page_format = data_filter_page_format;
                         break;

      case RAWDATA      :  page_format = rawdata_page_format;
                           break;

      case VSTAT      :  page_format = vstat_page_format;
                         break;

      case SCATTER    :  page_format = scatter_page_format;
                         break;
    }
    
    if ( page_format == null )
    {
      page_format = PrinterJob.getPrinterJob().defaultPage();
      // Without a prior page setup the default here is landscape for both Filtering and Profile,
      // whereas doPageSetup chooses landscape only for Filtering.
      if ( selected_tab == DATAFILTER || selected_tab == PROFILE )
      {
        page_format.setOrientation(PageFormat.LANDSCAPE);
      }
      else
      {
        page_format.setOrientation(PageFormat.PORTRAIT);
      }
    }

    Book book = new Book();
    // The book has one page, drawn by this frame's print method with the selected format.
    book.append(this, page_format, 1);
    return book;
  }

    
  /*************************************************************************
   * printImage()
   *************************************************************************/
  private void printImage()
  {
    //
    // Get the user's print settings.
    //
    PrinterJob pjob = PrinterJob.getPrinterJob();
    // Only profile_page_format is defaulted here; makeBook still supplies defaults for the other
    // tabs' null formats itself.
    if ( profile_page_format == null )
    {
      profile_page_format = pjob.defaultPage();
    }
    
    pjob.setPageable(makeBook());
    
    // printDialog returns false when the user cancels, and then nothing is printed.
    if (pjob.printDialog())
    {
      try { pjob.print(); }
      catch (Exception PrintException) 
      {
	ErrorHandler.handleError( "An error occurred while trying to print.",
                                  "PdispWindow",
                                  "printImage",
                                  PrintException,
                                  false );
      }
    }
  }
  
  
  /*************************************************************************
   * print() - Draw the image of the selected tab on a single page.
   *************************************************************************/
  public int print( Graphics g, PageFormat page_format, int page_index ) throws PrinterException
  {
               
    // Each book has exactly one page, index 0; any later index ends the job.
    if (page_index >= 1)
    {
      return Printable.NO_SUCH_PAGE;
    }

    //
    // Setting default fg color to black for printing.
    //
    Graphics2D g2d = (Graphics2D)g;
    g2d.setPaint( Color.black );

    //
    // Translate the origin to the upper left corner of the printable
    // area of the page.
    //
    g2d.translate( page_format.getImageableX(), page_format.getImageableY() );

    //
    // Use the size of the printable area of the page.
    //
    int x_size = (int)page_format.getImageableWidth();
    // Sizes are in points, 1/72 inch. Example: a US Letter portrait page with 1-inch margins gives
    // 468 by 648.
    int y_size = (int)page_format.getImageableHeight();
    
    // Drawing at 0,0 is right because the origin was just moved to the top-left corner of the
    // imageable area.
    makeImage( g2d, 0, 0, x_size, y_size );

    return Printable.PAGE_EXISTS;
  }


  /*************************************************************************
   * addPdispWindowListener                                                        
   *************************************************************************/
  public synchronized void addPdispWindowListener(PdispWindowListener l)
  {
    // A listener is stored only once; adding it again has no effect.
    if ( !listeners.contains(l) )
    {
      listeners.addElement(l);
    }
  }

  
  /*************************************************************************
   * removePdispWindowListener
   *************************************************************************/
  public synchronized void removePdispWindowListener(PdispWindowListener l)
  {
    if ( listeners.contains(l) )
    {
      listeners.removeElement(l);
    }
  }
  
  
  /*************************************************************************
   * windowEvent
   *************************************************************************/
  protected void windowEvent(int type)
  {
    //
    // Make a copy of the listener list in case anyone adds/removes
    // listeners.
    //
    PdispWindowEvent event = new PdispWindowEvent(this, type);
    Vector targets;
    synchronized (this)
    {
      // The copy is taken under the same lock as add and remove, and listeners are then called
      // outside it, so a listener may add or remove listeners, itself included, while the loop
      // runs over the copy.
      targets = (Vector)listeners.clone();
    }

    //
    // Walk through the listener list and call the pdispWindowEvent methods.
    //
    int event_count = targets.size();
    for ( int i = 0; i < event_count; i++ )
    {
      PdispWindowListener current_listener = (PdispWindowListener)targets.elementAt(i);
      // Type codes this class sends: 0 quit, 1 new window, 2 open window, 3 close window and 4
      // custom colors changed.
      current_listener.pdispWindowEvent(event);
    }
  }


  /*************************************************************************
   * setUpMenuBar
   *************************************************************************/
  private void setUpMenuBar()
  {
    //
    // Set up the Menu Bar
    //
    mbar = new JMenuBar();

    //
    // Set up the File menu and all of its menu items.
    //
    fileMenu = new JMenu("File");
    mNewWindow = new JMenuItem("New Window");
    mOpenWindow = new JMenuItem("Open Window...");
    mCloseWindow = new JMenuItem("Close Window");
    mSaveWindow = new JMenuItem("Save Window");
    mSaveWindowAs = new JMenuItem("Save Window As...");
    mOpenFile = new JMenuItem("Open File...");
    mCloseFile = new JMenuItem("Close File");
    mSaveImageOrText = new JMenuItem("Save Image...");
    mSaveSubset = new JMenuItem("Save Selection...");
    mSaveProfileData = new JMenuItem("Save Profile Data...");
    mPageSetup = new JMenuItem("Page Setup...");
    mPrintPreview = new JMenuItem("Print Preview...");
    mPrint = new JMenuItem("Print...");
    mQuit = new JMenuItem("Quit");
    // getMenuShortcutKeyMask supplies the platform's menu modifier, Ctrl on Windows and Linux and
    // Command on macOS, for the N, S, O, W, P and Q shortcuts.
    mNewWindow.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) );
    mSaveWindow.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) );
    mOpenFile.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) );
    mCloseFile.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) );
    mPrint.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) );
    mQuit.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) );

    //
    // Add the File menu item action listeners.
    //
    mNewWindow.addActionListener(this);
    mOpenWindow.addActionListener(this);
    mCloseWindow.addActionListener(this);
    mSaveWindow.addActionListener(this);
    mSaveWindowAs.addActionListener(this);
    mOpenFile.addActionListener(this);
    mCloseFile.addActionListener(this);
    mSaveImageOrText.addActionListener(this);
    mSaveSubset.addActionListener(this);
    mSaveProfileData.addActionListener(this);
    mPageSetup.addActionListener(this);
    mPrintPreview.addActionListener(this);
    mPrint.addActionListener(this);
    mQuit.addActionListener(this);

    //
    // Add menu items to File menu.
    //
    fileMenu.add(mNewWindow);
    fileMenu.add(mOpenWindow);
    fileMenu.add(mCloseWindow);
    fileMenu.add(mSaveWindow);
    fileMenu.add(mSaveWindowAs);
    fileMenu.addSeparator();
    fileMenu.add(mOpenFile);
    fileMenu.add(mCloseFile);
    fileMenu.addSeparator();
    fileMenu.add(mSaveImageOrText);
    fileMenu.add(mSaveSubset);
    fileMenu.add(mSaveProfileData);
    fileMenu.addSeparator();
    fileMenu.add(mPageSetup);
    fileMenu.add(mPrintPreview);
    fileMenu.add(mPrint);
    fileMenu.addSeparator();
    fileMenu.add(mQuit);

    
    //
    // Add File menu to main menu bar.
    //
    mbar.add(fileMenu);


    //
    // Set up the Tools menu and all of its menu items.
    //
    toolsMenu = new JMenu("Tools");
    mProfileColors = new JMenuItem("Change Profile Colors...");
    mZoomIn = new JMenuItem("Zoom In");
    mZoomOut = new JMenuItem("Zoom Out");
    mShowEntireEarth = new JMenuItem("Show Entire Earth");
    mGridlines = new JCheckBoxMenuItem("Show Gridlines");
    mDataPoints = new JCheckBoxMenuItem("Show Data Points");
    mPressureLayers = new JCheckBoxMenuItem("Show Pressure Layers");
    mDrawBoxes = new JMenuItem("Subselect using rectangles");
    mDrawPolygons = new JMenuItem("Subselect using polygons");
    mShowDistance = new JMenuItem("Show Distance Between Points");
    
    //
    // Add menu items to Tools menu.
    //
    toolsMenu.add(mZoomIn);
    toolsMenu.add(mZoomOut);
    toolsMenu.add(mShowEntireEarth);
    toolsMenu.addSeparator();
    toolsMenu.add(mGridlines);
    toolsMenu.add(mDataPoints);
    toolsMenu.add(mPressureLayers);
    toolsMenu.addSeparator();
    toolsMenu.add(mProfileColors);
    toolsMenu.addSeparator();
    toolsMenu.add(mDrawBoxes);
    toolsMenu.add(mDrawPolygons);
    toolsMenu.addSeparator();
    toolsMenu.add(mShowDistance);

    //
    // Add Tools menu to main menu bar.
    //
    mbar.add(toolsMenu);

    //
    // Add the Tools menu item action listeners.
    //
    mProfileColors.addActionListener(this);
    mZoomIn.addActionListener(this);
    mZoomOut.addActionListener(this);
    mShowEntireEarth.addActionListener(this);
    // All menu items report to actionPerformed, which matches them by object, not by label; the
    // labels of mSaveImageOrText and mSaveSubset change with the tab.
    mGridlines.addActionListener(this);
    mDataPoints.addActionListener(this);
    mPressureLayers.addActionListener(this);
    mDrawBoxes.addActionListener(this);
    mDrawPolygons.addActionListener(this);
    mShowDistance.addActionListener(this);
    
    //
    // Assign shortcuts for some of the menu items.
    //
    mGridlines.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) );

    
    //
    // Set up the Help menu and all of its menu items.
    //
    helpMenu = new JMenu("Help");
    mAbout = new JMenuItem("About...");

    
    //
    // Add menu items to Help menu.
    //
    helpMenu.add(mAbout);

    //
    // Add Help menu to main menu bar.
    //
    mbar.add(helpMenu);

    //
    // Add the Help menu item action listeners.
    //
    mAbout.addActionListener(this);

    //
    // Add menu bar to frame.
    //
    setJMenuBar(mbar);

  }
  
  
  /*************************************************************************
   * createInitialWindowName                                                        
   *************************************************************************/
  private String createInitialWindowName()
  {
    //
    // Create an initial window name in the following format:
    //
    //   window_YYDDDSSSSS
    //
    // such that
    //
    //   YY is the two digit year.
    //
    //   DDD is the day of year ranging from 1 to 366.
    //
    //   SSSSS is the number of seconds since midnight
    //
    // This name is used to construct the names of the temporary files
    // required by this window.
    //
    
    String window_name = "window_";
    
    //
    // Get the current date/time
    //
    Calendar calendar = Calendar.getInstance();
    
    //
    // Add the two digit year.
    //
    int year = calendar.get(Calendar.YEAR) % 100;
    // Each part is zero-padded to a fixed width, giving 2, 3 and 5 digits after window_.
    if ( year < 10 )
    {
      window_name += "0";
    }
    window_name += year;
    
    //
    // Add the day of year.
    //
    int doy = calendar.get(Calendar.DAY_OF_YEAR);
    // Example: day 45 becomes 045 and day 7 becomes 007.
    if ( doy < 10 )
    {
      window_name += "00";
    }
    else if ( doy < 100 )
    {
      window_name = window_name + "0";
    }
    window_name += doy;
    
    //
    // Add the seconds of day;
    //
    int sec_of_day = calendar.get(Calendar.HOUR_OF_DAY) * 3600 +
	             calendar.get(Calendar.MINUTE) * 60 +
		     calendar.get(Calendar.SECOND);

    // Seconds of day go up to 86399, five digits. Example: 01:15:00 gives 4500, padded to 04500,
    // while 13:05:09 gives 47109 with no padding.
    if ( sec_of_day < 10 )
    {
      window_name += "0000";
    }
    else if ( sec_of_day < 100 )
    {
      window_name += "000";
    }
    else if ( sec_of_day < 1000 )
    {
      window_name += "00";
    }
    else if ( sec_of_day < 10000 )
    {
      window_name += "0";
    }
    window_name += sec_of_day;
    
    return window_name;    
  }   
    

  /*************************************************************************
   * setUpToolBar
   *************************************************************************/
  private void setUpToolBar()
  {
    //
    // Set up the ToolBar
    //
    toolbar = new JToolBar(JToolBar.HORIZONTAL);

    //
    // Set up the draw box button. 
    //
    ImageIcon image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_draw_box.gif") ) );
    // getResource with a relative name resolves against this class's package, so the images folder
    // must sit beside the class on the classpath.
    draw_box_button = new JButton( image_icon );

    //
    // Set up the draw polygon button. 
    //
    image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_draw_polygon.gif") ) );
    draw_polygon_button = new JButton( image_icon );

    //
    // Set up the zoom in button. 
    //
    image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_zoomin.gif") ) );
    zoomin_button = new JButton( image_icon );

    //
    // Set up the zoom out button. 
    //
    image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_zoomout.gif") ) );
    zoomout_button = new JButton( image_icon );

    //
    // Set up the show entire earth button. 
    //
    image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_show_earth.gif") ) );
    show_earth_button = new JButton(image_icon);

    //
    // Set up the show distance button. 
    //
    image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_distance.gif") ) );
    show_distance_button = new JButton(image_icon);
    
    //
    // Set up the show gridlines button. 
    //
    image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_gridline.gif") ) );
    gridline_button = new JButton( image_icon );

    //
    // Set up the show data points button. 
    //
    image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_show_spots.gif") ) );
    datapoint_button = new JButton( image_icon );
    
    //
    // Set up the show pressure layer button. 
    //
    image_icon = new ImageIcon( Toolkit.getDefaultToolkit().getImage( this.getClass().getResource("images/toolbar_show_layers.gif") ) );
    layer_button = new JButton( image_icon );

    
    //
    // Set up combo box for selecting the baseline system.
    //
    String[] names = new String[] { "Baseline Profile" };
    // The placeholder entry stays until handleFileOpen fills the list with the loaded file's
    // profiles.
    baseline_profile_list = new JComboBox(names);
    baseline_profile_list.setEnabled(false);

    //
    // Set up combo box for selecting the plotting scale.
    //
    names = new String[] { "Pressure^2/7", "Linear", "Logarithmic", "Custom 1", "Custom 2", "SkewT/LogP 0.1", "SkewT/LogP 10", "SkewT/LogP 100" };
    // These eight entries match the Profile list built in adjustControlsForNewTab; the position
    // plus one is the stored profile plot type.
    plot_type_list = new JComboBox(names);

    //
    // Set up combo box for selecting the plotting pressure levels.
    //
    names = new String[] { "Pressures From System", "100 Pressure Levels", 
                           "42/19 (TOVS) Pressure Levels", "26/19 (Fcst) Pressure Levels", "10 (NCDC) Pressure Levels",
                           "30 Pressure Layers", "4/3 Coarse Layers" };
    // The selected position is stored as the pressure plotting option in actionPerformed and is
    // set back from it in handleFileOpen.
    pressure_list = new JComboBox(names);

    //
    // Add the 'tooltip' popup messages.
    //
    draw_box_button.setToolTipText("Draw Boxes");
    draw_polygon_button.setToolTipText("Draw Polygons");
    zoomin_button.setToolTipText("Zoom in");
    zoomout_button.setToolTipText("Zoom out");
    show_earth_button.setToolTipText("Show Entire Earth");
    show_distance_button.setToolTipText("Show Distance Between Points");
    gridline_button.setToolTipText("Show/Hide grid lines");
    datapoint_button.setToolTipText("Show/Hide data points");
    layer_button.setToolTipText("Show/Hide pressure layers");
    baseline_profile_list.setToolTipText("Baseline System/Profile");
    plot_type_list.setToolTipText("Change Pressure Scale");
    pressure_list.setToolTipText("Change Pressure Levels");

    //
    // Add all of the tool bar components in the order they are to appear to 
    // the toolbar.
    //
    toolbar.add(draw_box_button);
    toolbar.add(draw_polygon_button);
    toolbar.add(zoomin_button);
    toolbar.add(zoomout_button);
    toolbar.add(show_earth_button);
    toolbar.add(show_distance_button);
    toolbar.addSeparator();
    toolbar.add(gridline_button);
    toolbar.add(datapoint_button);
    toolbar.add(layer_button);
    toolbar.addSeparator();
    
    //
    // Place each combo box on the west side of its own BorderLayout panel
    // so that it keeps its preferred size in the toolbar.
    //
    JPanel w_panel = new JPanel();
    w_panel.setLayout(new BorderLayout());
    w_panel.add(baseline_profile_list,BorderLayout.WEST);
    toolbar.add(w_panel);
    
    JPanel x_panel = new JPanel();
    x_panel.setLayout(new BorderLayout());
    x_panel.add(plot_type_list,BorderLayout.WEST);
    toolbar.add(x_panel);

    JPanel y_panel = new JPanel();
    y_panel.setLayout(new BorderLayout());
    y_panel.add(pressure_list,BorderLayout.WEST);
    toolbar.add(y_panel);

    //
    // Add the action listeners for all of the tool bar components.
    //
    draw_box_button.addActionListener(this);
    draw_polygon_button.addActionListener(this);
    zoomin_button.addActionListener(this);
    zoomout_button.addActionListener(this);
    show_earth_button.addActionListener(this);
    show_distance_button.addActionListener(this);
    gridline_button.addActionListener(this);
    datapoint_button.addActionListener(this);
    layer_button.addActionListener(this);
    // baseline_profile_list is absent from the disable list below because it was already disabled
    // when it was created.
    baseline_profile_list.addActionListener(this);
    plot_type_list.addActionListener(this);
    pressure_list.addActionListener(this);

    //
    // Disable all the tool bar components until a file is open.
    //
    draw_box_button.setEnabled(false);
    draw_polygon_button.setEnabled(false);
    zoomin_button.setEnabled(false);
    zoomout_button.setEnabled(false);
    show_earth_button.setEnabled(false);
    show_distance_button.setEnabled(false);
    gridline_button.setEnabled(false);
    datapoint_button.setEnabled(false);
    layer_button.setEnabled(false);
    plot_type_list.setEnabled(false);
    pressure_list.setEnabled(false);

    //
    // Add tool bar to frame.
    //
    getContentPane().add(toolbar, BorderLayout.NORTH);

  }


  /*************************************************************************
   * writeExternal for externalizing the entire window.
   *************************************************************************/
  public void writeExternal(ObjectOutput out) throws IOException
  {
    //
    // First add the vstat and scatter plot data to the window settings so
    // that they can be saved.
    //
    Vector vstat_data = vstat_panel.getAllVstatData();
    // The vstat and scatter plot data are copied into window_settings first because only the map
    // below is written, and window_settings is part of it.
    window_settings.addVstatData(vstat_data);
    
    Vector scatter_data = scatter_plot_panel.getAllScatterPlotData();
    window_settings.addScatterPlotData(scatter_data);
    
    // Named entries let readExternal treat every key as optional, keeping the constructor's
    // defaults for any key a file lacks.
    HashMap object_map = new HashMap();
    object_map.put( "file_open", Boolean.valueOf(file_open) );
    object_map.put( "window_file_name", window_file_name );
    object_map.put( "window_name", window_name );
    object_map.put( "window_location", window_location );
    object_map.put( "window_size", window_size );
    // The tab index is autoboxed to an Integer, which readExternal casts back.
    object_map.put( "selected_tab", tabbed_pane.getSelectedIndex() );
    object_map.put( "window_settings", window_settings );
    // Written even when null, in which case readExternal skips reopening a file.
    object_map.put( "pdisp_file_data", pdisp_file_data );
    
    //
    // Write the HashMap to the external object output stream.
    //
    out.writeObject(object_map);
  }


  /*************************************************************************
   * readExternal for externalizing the entire window
   *************************************************************************/
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    //
    // Read the HashMap from the external object input stream and reinstate
    // all of the objects.
    //
    HashMap object_map;
    // Reading an Externalizable object first runs the public no-argument constructor, so all
    // panels, menus and default settings already exist here and only the saved state is applied on
    // top.
    object_map = (HashMap)in.readObject();

    // Determine if a file was open when the window was saved.
    if ( object_map.containsKey( "file_open" ) )
    {
      file_open = ((Boolean)object_map.get( "file_open" )).booleanValue();
    }

    // add the previous window file name back in.
    if ( object_map.containsKey( "window_file_name" ) )
    {
      window_file_name = (String)object_map.get( "window_file_name" );
    }
    
    // add the previous window name back in.
    if ( object_map.containsKey( "window_name" ) )
    {
      window_name = (String)object_map.get( "window_name" );
    }
    
    // get the window location and use it to position this window.
    if ( object_map.containsKey( "window_location" ) )
    {
      window_location = (Point)object_map.get( "window_location" );
    }
    
    // get the window size and use it to size this window.
    if ( object_map.containsKey( "window_size" ) )
    {
      window_size = (Dimension)object_map.get( "window_size" );
    }
    
    // Position this window.
    setBounds( window_location.x, window_location.y, window_size.width, window_size.height );
          
    // get the index of the selected tab and reselect it.
    int selected_tab = 1;
    // Profile, index 1, is selected when the file holds no saved tab.
    if ( object_map.containsKey( "selected_tab" ) )
    {
      selected_tab = ((Integer)object_map.get( "selected_tab" )).intValue();
    }
    tabbed_pane.setSelectedIndex(selected_tab);

    // Add the window settings back in.
    if ( object_map.containsKey( "window_settings" ) )
    {
      window_settings = (PdispWindowSettings)object_map.get( "window_settings" );
    }
    else
    {
      // A file without saved settings gets fresh defaults, replacing the constructor's instance.
      window_settings = new PdispWindowSettings();
    }


    // Add the file data back in.
    if ( object_map.containsKey( "pdisp_file_data" ) )
    {
      pdisp_file_data = (PdispFileData)object_map.get( "pdisp_file_data" );
      if ( pdisp_file_data != null )
      {
        // Registered at once so that events raised while the file is reopened reach this window.
        pdisp_file_data.addPdispFileDataListener( this );
      }
    }
    
    //
    // If a file was open then the file data structure will contain a file
    // name. Using the file name check to make sure that the file can still
    // be opened and then open it.
    //
    if( pdisp_file_data != null )
    {
      // The reader is built around the restored file data and its stored file name.
      PdispFileReader pdisp_file_reader = new PdispFileReader(this, version, pdisp_file_data, pdisp_file_data.getFileName(), window_name);
      // A status of -1 means the file is available.
      if( pdisp_file_reader.checkFileStatus() == -1 )
      {
        // doesFileNeedUpdating chooses between a full reopen and using the restored data as it
        // stands.
        if( pdisp_file_reader.doesFileNeedUpdating() )
        {
          //
          // The file has to be reopened. The first step is to delete the
          // old scatter plot files.
          //
          Vector scatter_files = window_settings.getScatterPlotData();
          
          // Scatter plot files named in the saved settings are deleted before the reopen; files
          // that cannot be deleted are skipped.
          for ( int each_file = 0; each_file < scatter_files.size(); each_file++ )
          {
            ScatterPlotData scatter_plot_data = (ScatterPlotData)scatter_files.elementAt(each_file);
            try
            {
              File  temp_file = null;
              temp_file = new File( scatter_plot_data.getFileName() );
              temp_file.delete();
            }
            catch (Exception e)
            {
              // Ignore files that cannot be deleted.
            }
          }
          
          //
          // Clear the old settings and reopen the file.
          //
          window_settings.closeFile();
          // This reopen reports back through fileOpened, which runs handleFileOpen; the saved
          // vstat and scatter plot data are not handed back to the panels on this path.
          pdisp_file_reader.openFile(this);
        }
        else
        {
          // Without a reopen the restored data is used directly: the panels are rebuilt, and the
          // saved vstat and scatter plot data are passed back to their panels.
          handleFileOpen();
          pdisp_file_data.addPdispFileDataListener( this );
          subselection_panel.addSubselectionPanelListener( pdisp_file_data );
          
          // Add in any saved vstat data.
          Vector vstat_data = window_settings.getVstatData();
          vstat_panel.addVstatData( vstat_data );
          
          // Add in any saved scatter plot data.
          Vector scatter_data = window_settings.getScatterPlotData();
          scatter_plot_panel.addScatterPlotData( scatter_data );
        }
      }
      else
      {
        JOptionPane.showMessageDialog( null,   
                                       "The file that was open when this program was last run is no longer\n" +
                                       "available. The program will begin in a default state with no file open.\n\n" +
                                       "File Name: " + pdisp_file_data.getFileName(),
                                       "File Not Found",
                                       JOptionPane.WARNING_MESSAGE
                                     );
      }
    }
  }
}
