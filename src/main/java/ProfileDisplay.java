/*
 * Starts the desktop program as a single running instance, guarded by an operating-system file
 * lock on pdisp.lock in the working directory. It then prepares a pdisp_dir temporary directory
 * and a lib directory of Apache POI JARs before any window is shown. Windows come either from
 * Java-serialized state in pdisp_saved_state.dat or from a fresh default window, and every window
 * reports back through pdispWindowEvent. That handler creates, opens, closes and recolors windows,
 * and saves the window vector plus the shared PdispGlobals before exiting. Order matters: the lock
 * is checked first, files and libraries are prepared next, and windows are restored last.
 */
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ProfileDisplay implements PdispWindowListener {

   /**
    * Written into the saved state and compared on the next restore; a changed value makes
    * restorePreviousState delete all .tmp files and call rebuildOpenFile on every restored window.
    */
   private static final String version = "6.70";
   private static final String date = "June 21, 2024";

   /**
    * The lock file, its channel and the acquired lock are shared by isAnotherInstanceRunning,
    * closeLock, deleteFile and the shutdown hook, so they must stay fields rather than locals.
    */
   private File						lock_file;
   private FileChannel 			channel;
   private FileLock 				lock;
   /**
    * Raw Vector of PdispWindow objects, so every read casts; it is serialized whole into the saved
    * state and is the list that events search to find, close or recolor windows.
    */
   private Vector 					window_vector;
   /**
    * Built once in the constructor from custom_system_colors.dat, before any window is restored or
    * created.
    */
   private SystemUserSettings		system_user_settings;
   /**
    * Taken from the saved state when present, otherwise newly created, and written back by
    * saveCurrentState.
    */
   private PdispGlobals				pdisp_globals;
   /**
    * Replaced on every openWindow call; the chooser's anonymous property listener reaches the
    * current panel through this field.
    */
   private PdispFilePanel 			file_panel;


   public static void main(String [] args) {

      try {
         // Picks Nimbus only if it is installed; if it is absent or setting it fails, the empty
         // catch leaves the default look and feel in place.
         for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
            if ("Nimbus".equals(info.getName())) {
               UIManager.setLookAndFeel(info.getClassName());
               break;
            }
         }
      }
      catch (Exception e) { }

      // All startup work happens inside the constructor; the returned reference is not kept here.
      new ProfileDisplay();
   }


   public ProfileDisplay() {

      // When the lock cannot be taken, the else branch shows a message and exits without touching
      // settings, temporary files or windows.
      if (!isAnotherInstanceRunning() ) {
         JFrame frame = new JFrame();
         // The splash stays up during settings, directory, library and restore work, and is
         // disposed either before the library dialog or after windows are shown.
         SplashWindow sw = new SplashWindow(frame, "images/pdisp_splash.png",version);

         readSystemUserSettings();
         checkForTemporaryDirectory();           // Make sure the temporary directory exists


         // Check for copying Apache POI libraries
         boolean copies_made = checkForApachePOIJars();
         // When JARs were just copied, the program exits before restoring any windows and tells
         // the user to start it again.
         if (copies_made) {
            sw.setVisible(false);
            sw.dispose();

            JOptionPane.showMessageDialog(frame,
               "This version of ProfileDisplay includes the ability to save images\n"+
               "directory to a PowerPoint slide. To do this it is necessary to install\n"+
               "two external libraries, which has just been done.\n\n"+
               "In order to use the libraries, ProfileDisplay must be restarted.\n\n"+
               "Please close this dialog and run the program again.\n",
               "External Libaries Installed",JOptionPane.INFORMATION_MESSAGE);
            // This exit runs the shutdown hook registered in isAnotherInstanceRunning, which
            // releases and deletes the lock file.
            System.exit(0);
         }

         // Try to restore the previous saved state of the program
         boolean restored = restorePreviousState();

         // If restoration was not possible, create a default, fresh start
         if (!restored)
            createDefaultState();

         sw.setVisible(false);
         sw.dispose();
      }

      else {
         JOptionPane.showMessageDialog(new JFrame(),
            "ProfileDisplay is already running. Only one instance of the\n"+
            "program can run at a time. If you want to create a new window,\n"+
            "select 'New Window' from the File menu.\n\n"+
            "If you think this is an error and ProfileDisplay is not already\n"+
            "running, you can attempt to delete the \"pdisp.lock\" file that\n"+
            "is located in the same directory as the program.\n",
            "ProfileDisplay Already Running",
            JOptionPane.ERROR_MESSAGE);

         // This instance never acquired the lock, so no shutdown hook was registered and the other
         // instance's lock file is left untouched.
         System.exit(0);
      }
   }


   /**
    * Determine if this is the only currently running instance of ProfileDisplay
    *
    * Need to create a lock file to do this.
    *
    * @return true if there is an instance of ProfileDisplay currently running
    */
   public boolean isAnotherInstanceRunning() {

      try {
         // The lock file sits in the working directory, the same place as pdisp_dir and the saved
         // state file.
         lock_file = new File(System.getProperty("user.dir")+"/pdisp.lock");
         // Mode "rw" creates the file if it is missing; only the channel is kept, and closing it
         // also closes the underlying file.
         channel   = new RandomAccessFile(lock_file,"rw").getChannel();

         try {
            // tryLock returns at once: a FileLock on success, null if another process holds the
            // lock, or OverlappingFileLockException if this JVM already holds an overlapping lock.
            lock = channel.tryLock();
         }
         catch (OverlappingFileLockException e) {
            // File is open and locked by another ProfileDisplay instance
            closeLock();
            return true;
         }

         if (lock == null) {
            closeLock();
            return true;
         }

         // Lock was acquired, so destroy the file when this instance terminates
         Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
               closeLock();
               deleteFile();
            }
         });

         // A second route to removing the file at JVM exit, alongside the hook's explicit delete.
         lock_file.deleteOnExit();
         return false;
      }
      catch (Exception e) {
         // Any I/O failure is treated as "already running", so startup stops with the error dialog
         // instead of continuing without a lock.
         closeLock();
         return true;
      }
   }


   /**
    * Close the lock file
    */
   private void closeLock() {

      // Separate try blocks let the channel close even when lock is null (tryLock threw or
      // returned null) or release fails.
      try { lock.release(); } catch (Exception e) {}
      try { channel.close(); } catch (Exception e) { }
   }


   /**
    * Delete the lock file
    */
   private void deleteFile() {

      try { lock_file.delete(); } catch (Exception e) { }
   }


   /**
    * Check the program directory for a temp file directory, creating it if necessary.
    */
   private void checkForTemporaryDirectory() {

      // Same directory that removeTemporaryFiles and cleanupUnusedFiles scan.
      String path = System.getProperty("user.dir")+"/pdisp_dir";
      File f = new File(path);

      // A newly created directory has nothing to prune; only an existing one goes through
      // removeOlderTemporaryFiles.
      if (!f.exists()) {
         try {
            f.mkdirs();
         }
         catch (Exception e) {
            e.printStackTrace();
            String message =
         "An error occured while the program attempted to create a temporary\n"+
         "directory. The name of the directory is:\n\n"+path+"\n\n"+
         "The program cannot continue running.\n";
            JOptionPane.showMessageDialog(new JFrame(),message,
                  "Error Creating Temporary Directory",JOptionPane.ERROR_MESSAGE);
            System.exit(0);
         }
      }

      else {
         removeOlderTemporaryFiles(f);
      }
   }


   /**
    * Remove any older temporary files
    *
    * Remove any files older than 30 days.
    *
    * @param directory		directory containing temp files
    */
   private void removeOlderTemporaryFiles(File directory) {

      try {
         // The cast makes the whole product long: 30*24*60*60*1000 is 2,592,000,000 ms, which is
         // above the int maximum of 2,147,483,647 and would overflow in int arithmetic.
         long days = (long)30*24*60*60*1000;
         File [] files = directory.listFiles();

         for (int i=0; i<files.length; i++) {
            String name = files[i].getName();

            // Only names ending in .tmp are considered; every other file in the directory is left
            // alone whatever its age.
            if (name.endsWith(".tmp")) {
               String apath = files[i].getAbsolutePath();
               File f = new File(apath);

               // Age is now minus last-modified time in milliseconds; a file 31 days old exceeds
               // the limit and is deleted, while one 29 days old is kept.
               if ( (new Date().getTime() - f.lastModified()) > days) {
                  System.out.println("Deleting temporary file:  "+name);
                  f.delete();
               }
            }
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Remove any temporary files in the temp directory
    */
   private void removeTemporaryFiles() {

      try {
         // Unlike removeOlderTemporaryFiles, this deletes every .tmp file regardless of age; it is
         // called only when the saved version differs from the running one.
         String path = System.getProperty("user.dir")+"/pdisp_dir";

         File [] files = new File(path).listFiles();

         for (int i=0; i<files.length; i++) {
            String name = files[i].getName();

            if (name.endsWith(".tmp")) {
               String apath = files[i].getAbsolutePath();
               File f = new File(apath);
               System.out.println("Deleting temporary file:  "+name);
               f.delete();
            }
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Attempt to restore the last saved state.
    *
    * The program will attempt to restore the saved state only if the following is true:
    *
    * 1) The file exists
    * 2) At least one window can be created
    *
    * @return boolean flag indicating whether the restoring was successful (true) or unseccessful (false)
    */
   private boolean restorePreviousState() {

      boolean restored = false;

      try {
         // Same path that saveCurrentState writes, so the two methods must agree on the file name
         // and on the map keys.
         String path = System.getProperty("user.dir")+System.getProperty("file.separator")+"pdisp_saved_state.dat";
         File f = new File(path);

         if (f.exists() && f.isFile()) {
            // readObject rebuilds the whole object graph, including the PdispWindow frames; any
            // read or class failure lands in the catch and the method returns false.
            ObjectInputStream is = new ObjectInputStream(new FileInputStream(f));
            HashMap map = (HashMap)is.readObject();
            is.close();

            String last_version = "";
            String last_date = "";

            // last_version stays "" when the key is missing, so an older state file without it
            // always takes the version-change path below.
            if      (map.containsKey("last_program_version"))
               last_version = (String)map.get("last_program_version");

            if (map.containsKey("pdisp_globals"))
               pdisp_globals = (PdispGlobals)map.get("pdisp_globals");
            else
               pdisp_globals = new PdispGlobals();

            // If the key is missing, window_vector is still null and the loop's size() call
            // throws; the catch leaves restored false and the constructor falls back to
            // createDefaultState.
            if (map.containsKey("window_vector"))
               window_vector = (Vector)map.get("window_vector");

            for (int i=0; i<window_vector.size(); i++) {
               PdispWindow pw = (PdispWindow)window_vector.elementAt(i);
               pw.addPdispWindowListener(this);
               pw.addVersionInformation(version,date);
               // Bounds are corrected before setVisible, so a window saved on a screen that no
               // longer exists first appears on a visible screen.
               makeSureWindowIsVisibleAndFits(pw);
               pw.setVisible(true);
            }

            // The version-change path deletes all temporary files first, then asks each window to
            // rebuild its open file, in that order.
            if (!last_version.equals(version)) {
               removeTemporaryFiles();

               for (int i=0; i<window_vector.size(); i++)
                  ((PdispWindow)window_vector.elementAt(i)).rebuildOpenFile();
            }

            // Set only after every window has been listened to, fitted and shown without an
            // exception.
            restored = true;
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      return restored;
   }


   /**
    * Create the default state of the program
    */
   private void createDefaultState() {

      // Fresh start: new globals and a single window whose size and position are left to
      // PdispWindow.
      pdisp_globals = new PdispGlobals();

      PdispWindow pw = new PdispWindow();
      pw.addPdispWindowListener(this);
      pw.addVersionInformation(version,date);

      window_vector = new Vector();
      window_vector.add(pw);

      pw.setVisible(true);
   }


   /**
    * Save the current state of the program
    */
   private void saveCurrentState() {

      try {
         String path = System.getProperty("user.dir")+System.getProperty("file.separator")+"pdisp_saved_state.dat";
         File f = new File(path);

         // Opening a FileOutputStream overwrites any previous saved state completely.
         ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(f));
         HashMap map = new HashMap();

         // Keys here must match those read in restorePreviousState; last_program_date is written
         // but not read back there.
         map.put("last_program_version",version);
         map.put("last_program_date",date);
         map.put("window_vector",window_vector);
         map.put("pdisp_globals",pdisp_globals);

         os.writeObject(map);
         os.close();

         // rebuildOpenFile runs on each window after the map has been written; in both callers
         // this is the last step before quitProgram.
         for (int i=0; i<window_vector.size(); i++)
            ((PdispWindow)window_vector.elementAt(i)).rebuildOpenFile();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Read the system user settings file "custom_system_colors.dat".
    */
   private void readSystemUserSettings() {

      String path = System.getProperty("user.dir") + System.getProperty("file.separator") +
            "custom_system_colors.dat";

      // The path is resolved against the working directory, like the lock file and the saved
      // state.
      system_user_settings = new SystemUserSettings(path);
   }


   /**
    * Receive events of interest from the PdispWindow objects.
    *
    * Events received from the windows are:
    *
    * 0 (exit program)
    *    A window has requested the program close, everything must be saved and then exit
    *
    * 1 (open new window)
    *    A new ProfileDisplay window is to be created, a new PdispWindow instance must
    *    be created and added to the window vector.
    *
    * 2 (open saved window)
    *    A saved window file is to be opened, continue only if the selected window file
    *    is not currently already open. Load the window object, adjust the window to
    *    make sure it is completely on a visible screen, and add it to the window vector.
    *
    * 3 (close current window)
    *    One of the windows has requested it be closed, so check with the user to see if
    *    the informaton should be saved or not. Then dispose of the window.
    *
    * 4 (colors updated)
    *    New customer colors have been revised, all other windows must be updated to uslse
    *    the new colors.
    *
    */
   public void pdispWindowEvent(PdispWindowEvent event) {

      // The source is always cast to PdispWindow; it is the window that raised the event and the
      // one each branch acts on or skips.
      PdispWindow pw = (PdispWindow)event.eventSource();

      int id = event.eventType();

      // Exit: the whole state, all windows included, is saved before the JVM stops.
      if (id==0) {

         // Save everything that needs saved before exiting
         saveCurrentState();
         quitProgram();
      }

      else if (id==1) {
         createNewWindow(pw);
      }

      else if (id==2) {
         openWindow(pw);
      }

      else if (id==3) {
         // Before closing this window, see if there remains at least one window
         if (window_vector.size()==1) {
            // Closing the last window acts like exit, so the state is saved with that window still
            // in the vector and it reappears on the next start.
            saveCurrentState();
            quitProgram();
         }

         // At least one window remains, so ok to close the one as requested
         else {
            for (int i=0; i<window_vector.size(); i++) {
               PdispWindow pw1 = (PdispWindow)window_vector.elementAt(i);

               if (pw1.equals(pw)) {
                  // closeWindow decides whether the close goes ahead; on false the window stays
                  // open and stays in the vector.
                  if (pw1.closeWindow()) {
                     window_vector.removeElementAt(i);
                  }
               }
            }
         }
      }

      else if (id==4) {
         for (int i=0; i<window_vector.size(); i++) {
            PdispWindow pw1 = (PdispWindow)window_vector.elementAt(i);
            // The window that raised the event is skipped; every other window is asked to update
            // its custom colors.
            if (!pw1.equals(pw))
               pw1.updateCustomColors();
         }
      }
   }


   private void createNewWindow(PdispWindow pw) {

      PdispWindow pw1 = new PdispWindow();
      pw1.addPdispWindowListener(this);
      pw1.addVersionInformation(version,date);

      // Uses the first configuration of the requesting window's screen, so the new window opens at
      // that screen's top-left corner.
      Rectangle r = (pw.getGraphicsConfiguration().getDevice().getConfigurations())[0].getBounds();

      // For a 1920x1080 screen the new window is 1632x972, since 0.85*1920 = 1632 and 0.9*1080 =
      // 972 after truncation.
      int w = (int)(0.85*r.width);
      int h = (int)(0.9*r.height);
      pw1.setBounds(r.x,r.y,w,h);
      pw1.setVisible(true);

      window_vector.add(pw1);
   }


   /**
    * Open a saved PdispWindow file
    *
    * @param pw			PdispWindow from which the open window request was made
    */
   private void openWindow(PdispWindow pw) {

      // Declared final so the anonymous listener below can use it.
      final JFileChooser fc = new JFileChooser();

      // Create a special JFileChooser accessory panel
      file_panel = new PdispFilePanel(fc);
      fc.setAccessory(file_panel);

      // Keeps the accessory panel in step with the selection: a regular file passes its path,
      // while a directory or cleared selection passes null.
      fc.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
               File f = (File)e.getNewValue();
               if (f!=null && f.isFile()) {
                  String s = f.getPath();
                  file_panel.newFileSelected(s);
               }
               else {
                  file_panel.newFileSelected(null);
               }
            }
         }
      });

      // Determine the starting location to build the dialog
      String dir = System.getProperty("user.dir");
      String wfile_name = pw.getWindowFileName();

      // The dialog starts in the folder of the requesting window's file; a window with no file
      // name starts in the working directory.
      if (wfile_name!=null) {
         if (wfile_name.startsWith("#####"))
            wfile_name = wfile_name.replaceAll("#####",System.getProperty("user.dir"));
         // Backslashes become slashes and doubled slashes collapse, so "C:\data\w1" becomes
         // "C:/data/w1" and the start folder is "C:/data".
         String path = wfile_name.replaceAll("\\\\", "/").replaceAll("//", "/");
         dir = path.substring(0, path.lastIndexOf("/"));
      }

      fc.setCurrentDirectory(new File(dir));
      Dimension d = new Dimension(700,400);
      fc.setMinimumSize(d);
      fc.setPreferredSize(d);
      fc.setMultiSelectionEnabled(false);

      // Open the dialog
      int ans = fc.showOpenDialog(pw);

      if (ans==JFileChooser.APPROVE_OPTION) {
         // The name is built from the chooser's current directory and the file's name, then
         // compared as a plain string with each window's stored name.
         String window_file_name = fc.getCurrentDirectory().getPath() + "/" +
                             fc.getSelectedFile().getName();

         // Check to see if this window file has already been opened
         boolean window_already_open = false;

         for (int i=0; i<window_vector.size(); i++) {
            PdispWindow pw1 = (PdispWindow)window_vector.elementAt(i);

            String existing_window_file_name = pw1.getWindowFileName();

            // Can have null names, so need to check for this
            if (existing_window_file_name!=null) {

               // Can have window file names that start with a path signal ("#####")
               if (existing_window_file_name.startsWith("#####")) {
                  existing_window_file_name = existing_window_file_name.replaceAll("#####",System.getProperty("user.dir"));
               }

               // Exact string match only; a matching window is brought to the front and no new
               // copy is read.
               if (window_file_name.equals(existing_window_file_name)) {
                  pw1.toFront();
                  window_already_open = true;
               }
            }
         }

         // Create the new window if it is not already open
         if (!window_already_open) {
            try {
               // Read the PdispWindow from the saved file name and add it to the vector
               ObjectInputStream is = new ObjectInputStream(new FileInputStream(window_file_name));
               PdispWindow pw1 = (PdispWindow)is.readObject();
               is.close();

               pw1.addPdispWindowListener(this);
               pw1.addVersionInformation(version,date);
               pw1.setVisible(true);
               makeSureWindowIsVisibleAndFits(pw1);
               window_vector.add(pw1);
            }
            catch (ClassCastException e) {
               JOptionPane.showMessageDialog(pw,
                  "The selected window file could not be opened.\n"+
                  "It is possible that it was stored in an older\n"+
                  "format that cannot be read in this version of\n"+
                  "ProfileDisplay.\n",
                  "Invalid Window File",
                  JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception e) {
               JOptionPane.showMessageDialog(pw,
                  "The selected window file could not be opened.\n"+
                  "It appears that the selected file is not a\n"+
                  "ProfileDisplay window file.\n",
                  "Invalid Window File",
                  JOptionPane.ERROR_MESSAGE);
            }
         }
      }
   }


   /**
    * Quit the program
    */
   private void quitProgram() {

      // System.exit triggers the shutdown hook that releases and deletes the lock file.
      System.exit(0);
   }


   /**
    * Make sure that the passed window is completely visible on a screen configuration
    *
    * Check to see if the window is on a screen configuration and completely fits there. If
    * not, adjust the position and size of the frame.
    *
    * @param pw					PdispWindow to check
    */
   private void makeSureWindowIsVisibleAndFits(PdispWindow pw) {

      GraphicsEnvironment genv = GraphicsEnvironment.getLocalGraphicsEnvironment();
      // All screens are searched, while the default screen is kept for the fallback when the saved
      // position lies on none of them.
      GraphicsDevice [] gd = genv.getScreenDevices();
      GraphicsDevice defdev = genv.getDefaultScreenDevice();

      Point p = pw.getWindowLocation();
      Dimension d = pw.getWindowSize();

      GraphicsDevice gfdev = (pw.getGraphicsConfiguration().getDevice());
      GraphicsConfiguration [] gc = gfdev.getConfigurations();

      // Determine which screen configuration the upper left corner is on
      int screen = -1;

      // Only the first configuration of each device is checked; if several screens contain the
      // point, the last one in the array wins.
      for (int i=0; i<gd.length; i++) {
         GraphicsConfiguration gcon = (gd[i].getConfigurations())[0];
         Rectangle rt = gcon.getBounds();

         if (rt.contains(p))
            screen = i;
      }

      // A position off every screen moves the window to the default screen's top-left corner, with
      // its size clamped to that screen.
      if (screen==-1) {
         // The frame position is not on a visible screen at all, so reset to the
         // default screen
         GraphicsConfiguration gcon = (defdev.getConfigurations())[0];
         Rectangle r = gcon.getBounds();
         pw.setBounds(r.x,r.y,Math.min(d.width,r.width),Math.min(d.height,r.height));
      }
      else {
         GraphicsConfiguration gcon = (gd[screen].getConfigurations())[0];
         Rectangle r = gcon.getBounds();

         // The frame is on screen configuration "screen", so make sure it fits there
         int x = p.x;
         int y = p.y;
         // Size is clamped first, then the position moves left or up so the right and bottom edges
         // fit: on a 1920x1080 screen at 0,0, an 800x600 window at 1500,200 moves to 1120,200.
         int width = Math.min(d.width,r.width);
         int height = Math.min(d.height,r.height);

         // If screen location is out of bounds, adjust
         if ((x+width)>(r.x+r.width))
            x = r.x+r.width-width;
         if ((y+height)>(r.y+r.height))
            y = r.y+r.height-height;

         pw.setBounds(x,y,width,height);
      }
   }


   private void saveSettings() {
   }


   /**
    * Remove leftover unused temporary files
    *
    * If there are leftover scatterplot files from a previous run, delete them.
    * Also remove vstat temporary files that should have been removed.
    */
   private void cleanupUnusedFiles() {

      // Collects the file names of every open window's scatter plot data; these are compared below
      // with absolute paths in pdisp_dir.
      Vector file_name_vector = new Vector();

      // Gather the list of all temp files that are being used
      for (int i=0; i<window_vector.size(); i++) {
         Vector data2d_vector = ((PdispWindow)window_vector.elementAt(i)).getAllScatterPlotData();

         for (int j=0; j<data2d_vector.size(); j++) {
            ScatterPlotData d2d = (ScatterPlotData)data2d_vector.elementAt(j);
            file_name_vector.add(d2d.getFileName());
         }
      }

      // Find any non-matching files in the temporary directory and delete them
      try {
         String path = System.getProperty("user.dir")+"/pdisp_dir";
         File [] files = new File(path).listFiles();

         for (int i=0; i<files.length; i++) {
            String name = files[i].getName();

            // A pmp_scatterplot_ file that no open window refers to is deleted; referenced ones
            // are kept.
            if (name.startsWith("pmp_scatterplot_")) {
               String apath = files[i].getAbsolutePath();

               if (!file_name_vector.contains(apath)) {
                  File f = new File(apath);
                  System.out.println("Deleting temporary pmp file:  "+name);
                  f.delete();
               }
            }
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // Clean up any residual vstat_window files that should have already been removed
	  try {
		  String path = System.getProperty("user.dir")+"/pdisp_dir";
		  File [] files = new File(path).listFiles();

		  for (int i=0; i<files.length; i++) {
			  String name = files[i].getName();
			  // Every vstat_window_ file is deleted, with no check against open windows.
			  if (name.startsWith("vstat_window_")) {
				  String apath = files[i].getAbsolutePath();
				  File f = new File(apath);
				  f.delete();
			  }
		  }
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }

   }


   /**
    * Check that the Apache POI libraries have been properly installed
    *
    * @return true if libraries were copied (indicating ProfileDisplay should be restarted!)
    */
   private boolean checkForApachePOIJars() {

      boolean copies_made = false;

      try {

         // The code source location is the JAR or directory this class was loaded from.
         URI uri = this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI();
         File f = new File(uri.getPath());
         String abs_path = f.getAbsolutePath();
		 // Drops the last 19 characters of that absolute path and appends "/lib" to get the
		 // library directory.
		 String lib_path = abs_path.substring(0,abs_path.length()-19) + "/lib";

         f = new File(lib_path);

         // A missing directory is created and both JARs are copied into it.
         if (!f.exists()) {         // Create new lib directory

            f.mkdirs();
            copyApachePOIJar(lib_path,"poi.jar");
            copyApachePOIJar(lib_path,"poi-scratchpad.jar");

            copies_made = true;
         }
         else {                     // Does the poi.jar exist in lib directory?

            // Each JAR is checked on its own, so if only one is missing only that one is copied;
            // either copy sets the flag.
            File fx = new File(lib_path+"/poi.jar");
            if (!fx.exists()) {
               copyApachePOIJar(lib_path,"poi.jar");
               copies_made = true;
            }

            fx = new File(lib_path+"/poi-scratchpad.jar");
            if (!fx.exists()) {
               copyApachePOIJar(lib_path,"poi-scratchpad.jar");
               copies_made = true;
            }
         }
      }
      catch (Exception e) {
         // Any failure while creating the directory or copying ends the program after the dialog.
         e.printStackTrace();
         JOptionPane.showMessageDialog(new JFrame(),
            "An error occured while the program attempted to copy Apache POI files"+
            "to a lib directory.\n\nThe program cannot continue running.\n",
            "Error creating lib directory",
            JOptionPane.ERROR_MESSAGE);
         System.exit(0);
      }

      return copies_made;
   }


   /**
    * Copy an Apache POI JAR from the resource directory to the program directory
    *
    * @param lib_path          directory into which to place the JAR
    * @param jar               name of the JAR file resource to copy
    */
   private void copyApachePOIJar(String lib_path, String jar) throws Exception {

      // The resource name has no leading slash, so it is resolved relative to this class's package
      // under lib/.
      try (InputStream is = getClass().getResourceAsStream("lib/"+jar) ) {
         // Files.copy without options fails if the target already exists; callers copy only files
         // found to be missing.
         Files.copy(is, Paths.get(lib_path+"/"+jar));
      }
      catch (Exception e) {
         // The exception goes back to checkForApachePOIJars, which reports it and exits.
         throw e;
      }
      // Printed only after the copy has succeeded.
      System.out.println("Copied Apache POI JAR to "+lib_path+ "/" +jar);
   }

}
