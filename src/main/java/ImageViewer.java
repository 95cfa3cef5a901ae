/*
 * Runs a desktop image viewer that opens each picture in its own internal frame on a desktop pane.
 * The constructor reads settings from a properties file in the user's home directory, or writes
 * defaults when reading fails, and only then builds the look and feel, panels, menus and toolbar,
 * because every step of the build reads those settings. Images are loaded off the event thread by
 * ImageLoaderThread, which calls back through addToFrame and openFrame. Frames report closing and
 * activation through decrementOpenFrameCount and updateSelectedFrame, which keep openFrameList and
 * openFrameCount in step with the desktop.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

public final class ImageViewer extends JFrame implements PropertyChangeListener {
   // GUI components
   private DNDDesktopPane desktopPane;
   /**
    * Not written by any method in this class; the frame being acted on is always looked up through
    * openFrameList.
    */
   private ImageInternalFrame frame;
   /**
    * Built lazily by createFileChooser and set back to null by resetFileChooserETC, so the next
    * open rebuilds it with the current preferences.
    */
   private JFileChooser fileChooser;
   private FileDialog fileDialog;
   /**
    * Holds the scale strings from createScaleChoice, and updateSelectedFrame also writes the
    * active frame's title into its editor.
    */
   private JComboBox scaleChoice; 
   private PrefsDialog prefsDialog;
   private ViewPopupMenu popup;
   private JToolBar toolBar;
   private JPanel contentPane;
   private JSplitPane splitPane; 
   private FilePanel filePanel;
   /**
    * Created only when the file panel is enabled; updateSplitPane flips its text between "Open
    * File Panel" and "Close File Panel".
    */
   private JMenuItem ocFilePanel; 
   private ViewMenu viewMenu;
   /**
    * Static so that the static status methods can reach the label; it refers to the label made by
    * the latest createStatusPanel call.
    */
   private static JLabel status;
   private JProgressBar progressBar;
   private JPanel statusPanel;
   private SaveDialog saveDialog;
   /**
    * Created as a field so it exists before the constructor body runs; buildGUI advances its
    * progress value as each part of the window is built.
    */
   private SplashScreen splashScreen = new SplashScreen("  JImageView");   
   // Booleans for various configurable settings
   private boolean useSwingFileChooser;
   private boolean previewImages;
   private boolean useFileFilters;    
   private boolean useFileTypeIcons;
   private boolean useFilePanel; 
   /**
    * Read from the file only; when defaults are written this field keeps its initial false, which
    * matches the stored "openFromPrev" default.
    */
   private boolean openFromPrev;
   /**
    * Holds "java" or "native" for setLF; any other value leaves the current look and feel in
    * place.
    */
   private String useJavaLF;
   private OpenFrameList openFrameList;
   /**
    * Only ever increases and is handed to each new frame, whereas openFrameCount below falls as
    * frames close.
    */
   private int numFramesCreated = 0;
   private int openFrameCount = 0;
   /**
    * 0 selects nearest neighbour and 1 bilinear; it is derived from the "scaleType" property,
    * where any value other than "nearest" gives 1.
    */
   private int scaleType;
   private Properties properties;
	
   // Misc
   public final static String slashS = System.getProperty("file.separator");   
   /**
    * Set by loadProperties to the home directory plus ".jimageviewrc"; static so other classes can
    * find the same file.
    */
   public static String configFileWPath; 
   /**
    * Filled by createScaleChoice with the seven entries shown in the scale box.
    */
   public static String[] scaleSizes;

   // constructor
   private ImageViewer(String[] file) {    
		
   	// load default image view properties from config file
      String custImages = loadProperties();
		 
      // build GUI and open images given on the command line
      splashScreen.setValue(10);	
      // Must follow loadProperties, since the look and feel, layout, toolbar position and window
      // size all come from the loaded properties.
      buildGUI();
		
      // Command-line arguments are file paths: none opens nothing, one uses the single-file
      // loader, and several are gathered into one array so a single loader thread handles them
      // all.
      switch(file.length) {
      	case 0: 
      		break;
      	case 1: 
      		showImageAI(new File(file[0]));
      		break;
      	default: File[] imageFiles = new File[file.length];
      		for(int i=0; i<file.length; i++) 
      			imageFiles[i] = new File(file[i]);
      		showImageAI(imageFiles);
      		break;
      }
		
      // open previously opened image files if desired
      if(custImages != null) 
         openFiles(custImages);   
   }

   // set up GUI
   private void buildGUI() {
		
      // The look and feel is set before any component is created so that every component picks it
      // up.
      setLF();

      // instantiate GUI components
      contentPane = new JPanel();
      contentPane.setLayout(new BorderLayout());
      desktopPane = new DNDDesktopPane(this);    
      splashScreen.setValue(20);	
      openFrameList = new OpenFrameList(properties);
   	
      // Only the value "live" keeps live dragging of internal frames; any other value, including
      // the default "outline", switches to outline dragging.
      if(!(properties.getProperty("dragMode").equals("live"))) 
         desktopPane.putClientProperty("JDesktopPane.dragMode", "outline");
   	
      createStatusPanel();     	
      splashScreen.setValue(40);	
   	
      // With the file panel, the desktop and status bar sit in the right side of a split pane;
      // without it they go straight into the content pane.
      if(useFilePanel) {
         filePanel = new FilePanel(this, properties);
         setupSplitPane();
      }	
      else {
         contentPane.add(desktopPane, BorderLayout.CENTER);
         contentPane.add(statusPanel, BorderLayout.SOUTH);
      }
      splashScreen.setValue(60);			
      setContentPane(contentPane);
      // createMenus runs before createToolBar because it creates viewMenu, which several toolbar
      // buttons and the scale box use as their action target.
      createMenus();
      splashScreen.setValue(70);			
      createToolBar();
      layoutToolBar();
      splashScreen.setValue(90);			
      splashScreen.setVisible(false);
      splashScreen.dispose();
      openMainWindow();
		
      // Initialised only after the main window is visible, so its work starts once the layout is
      // on screen.
      if(useFilePanel) 
         filePanel.init();	
     
   }
	
   // set look and feel
   private void setLF() {
      // Any failure to load a look and feel is swallowed, leaving the default in place.
      try {
      	if(useJavaLF.equals("java")) 
      	   UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      	else if(useJavaLF.equals("native")) {
      	   // For "native", Linux gets the Motif look and feel by name and every other system gets
      	   // the platform's own class.
      	   if((System.getProperty("os.name")).indexOf("Linux") > -1) 
      	      UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
      	   else 
      	      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      	}
      }
   	catch (Exception e) {}
   }

   // create status panel
   private void createStatusPanel() {
   	
      statusPanel = new JPanel();
      statusPanel.setLayout(new BorderLayout());
      // A raised bevel outside a lowered one gives the status bar its framed look.
      CompoundBorder border = BorderFactory.createCompoundBorder(
    		    BorderFactory.createRaisedBevelBorder(),
                    BorderFactory.createLoweredBevelBorder());
      statusPanel.setBorder(border); 
   	
      status = new JLabel("  JImageView");
      progressBar = new JProgressBar();
   	
      statusPanel.add(status, BorderLayout.WEST);
      statusPanel.add(progressBar, BorderLayout.EAST);
   }
	
   // lay out toolbar
   private void layoutToolBar() {
      String position;
      // Only "right" docks the toolbar on the east side; "top" and any other value place it at the
      // north.
      if((properties.getProperty("toolBarPos")).equals("right"))
         position = BorderLayout.EAST;
      else
         position = BorderLayout.NORTH;
      // Adding to the panel already installed as content pane still shows the toolbar, because the
      // same panel object is modified.
      contentPane.add(toolBar, position);
   }

   /**
    * Puts filePanel on the left and the desktop with its status bar on the right, and registers
    * this viewer for divider moves so the Options menu label follows the panel's open or closed
    * state.
    */
   private void setupSplitPane() {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(desktopPane, BorderLayout.CENTER);
      panel.add(statusPanel, BorderLayout.SOUTH);
      splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
      	                         filePanel, panel);
      splitPane.setOneTouchExpandable(true);
      // 170 pixels is the starting width of the file panel; updateSplitPane treats anything above
      // 10 as open.
      splitPane.setDividerLocation(170);
      splitPane.addPropertyChangeListener("dividerLocation", this);
      contentPane.add(splitPane, BorderLayout.CENTER);
   }

   // open main application window
   private void openMainWindow() {
      setTitle("  JImageView");
      URL imgURL = ClassLoader.getSystemResource("icons/program.gif");
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(imgURL));
   	
      // Size comes from the "width" and "height" properties unless "fullScreen" is "true", in
      // which case the whole screen size is used.
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      int w, h;
      if(!(Boolean.valueOf(properties.getProperty("fullScreen")))) {
         w = Integer.parseInt(properties.getProperty("width"));
         h = Integer.parseInt(properties.getProperty("height"));
      }
      else {
         w = (int)screen.getWidth();
         h = (int)screen.getHeight();
      }
      splashScreen.setValue(100);   	
      splashScreen.setVisible(false);
      splashScreen.dispose();   	
      // pack first realises the components, then setSize overrides the packed size with the
      // configured one.
      this.pack();       
      this.setSize(w, h);
      Rectangle bounds = new Rectangle(new Point(0, 0), screen);
      // Centres the window: with the default 730 by 550 on a 1920 by 1080 screen, x is
      // (1920-730)/2 = 595 and y is (1080-550)/2 = 265; full screen gives 0, 0.
      this.setLocation(bounds.x + (bounds.width - w)/2, 
      	              bounds.y + (bounds.height - h)/2);  
      this.setVisible(true);
   	
      // Closing the main window ends the whole program, whatever frames or dialogs are open.
      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            System.exit(0);
         }
      });
   }		
	
   // returns current directory
   public String getCurrDir() {
      // Depends on filePanel, which exists only when the file panel is enabled.
      return filePanel.getCurrDir();
   }
	
   // returns value for given boolean property
   public boolean getProp(String prop) {
      // Boolean.valueOf gives true only for "true" in any letter case; a missing key yields null
      // and therefore false.
      return (Boolean.valueOf(properties.getProperty(prop))).booleanValue();
   }
	
   // loads config file; sets defaults if necessary;
   // returns list of previously opened image
   // filenames if so desired
   private String loadProperties() {
      // Returns the comma-separated "openFrameList" string only when "openFromPrev" is true; every
      // other path returns null.
      properties = new Properties();
      FileInputStream input = null;
      BufferedInputStream bis = null;
   	
      String fileSep = System.getProperty("file.separator");   	
      String homeDir = System.getProperty("user.home");
      String jivDir = homeDir + fileSep;
      String jivFilename = ".jimageviewrc";
      configFileWPath = jivDir + jivFilename;
   	
      // Any exception in this block, whether the file is absent or a key such as "scaleType" is
      // missing so that equals is called on null, sends control to the catch, which rebuilds the
      // defaults.
      try {
         input = new FileInputStream(configFileWPath);
         bis = new BufferedInputStream(input);			
         properties.load(bis);
         useJavaLF = properties.getProperty("useJavaLF");			
         useSwingFileChooser = getProp("useSwingFileChooser");
         previewImages = getProp("previewImages");
         useFileFilters = getProp("useFileFilters");
         useFileTypeIcons = getProp("useFileTypeIcons");
         useFilePanel = getProp("useFilePanel");
         openFromPrev = getProp("openFromPrev");
         // 0 = nearest neighbour, 1 = bilinear
         if((properties.getProperty("scaleType")).equals("nearest"))
            scaleType = 0;
         else
            scaleType = 1;
      	   			
         String custImages;   			
         if(openFromPrev) 
            custImages = properties.getProperty("openFrameList");
         else 
            custImages = null;
            
         return custImages;				
      }
      catch(Exception e) {
      // set default properties
         System.out.println("Configuration file does not exist");
         // setProps replaces the in-memory values, and they are then written back so the next
         // start finds a complete file.
         setProps();		
         FileOutputStream fos;
      	  
         try {
            fos = new FileOutputStream(configFileWPath);
         // store properties in properties file
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            properties.store(bos, null);
            bos.close();
            fos.close();
         } 
         catch(IOException ioe) {
            System.err.println("Properties file could not be saved");
         }		  	
      }
      return null;
   }
	
   // opens list of previously opened image filenames
   private void openFiles(String custImages) {
      Vector files = new Vector();
   			
   	// extract filenames from String and add File objects to be opened
      StringTokenizer st = new StringTokenizer(custImages, ",");
      while(st.hasMoreTokens()) {
         String f = st.nextToken(); 
         if(f != null && !(f.equals("null"))) 
            files.add(new File(f));
      }
      // The whole list goes to one loader thread as a Vector.
      showImageAI(files);
   }

   // set properties according to defaults
   private void setProps() {
      useSwingFileChooser = true;
      previewImages = true;
      useJavaLF = "java";
      useFileFilters = true;
      useFileTypeIcons = true;
      useFilePanel = true;
      scaleType = 1;
   	
      properties.setProperty("useSwingFileChooser", "true");
      properties.setProperty("dragMode", "outline");
      properties.setProperty("imageDir", System.getProperty("user.home"));
      properties.setProperty("width", "730");
      properties.setProperty("height", "550");
      properties.setProperty("fullScreen", "false");
      properties.setProperty("toolBarPos", "top");
      properties.setProperty("previewImages", "true");
      properties.setProperty("useJavaLF", "java");
      properties.setProperty("useFileFilters", "true");
      properties.setProperty("useFileTypeIcons", "true");
      properties.setProperty("resizeOnScale", "false");
      properties.setProperty("useFilePanel", "true");
      properties.setProperty("cacheThumbs", "true");
      properties.setProperty("createThumbsInBackground", "true");
      properties.setProperty("scaleType", "bilinear");
      properties.setProperty("openFromPrev", "false");
      properties.setProperty("timerDelay", "2");
   }	
	
   // creates menus for menu bar
   private void createMenus() {   
      // The order of the add calls fixes the menu order; the horizontal glue before Help pushes
      // that menu to the far right of the bar.
      JMenuBar menuBar = new JMenuBar();
      createFileMenu(menuBar);
      
      JMenu menu = new JMenu("Edit");
      menu.setMnemonic(KeyEvent.VK_E);
      createMenuItem("Preferences...", KeyEvent.VK_P, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "prefsAction"));
      menuBar.add(menu);
   	
      // The ViewMenu receives the menu bar and the file panel, which is null when the panel is
      // disabled.
      viewMenu = new ViewMenu(menuBar, useFilePanel, filePanel, 
                              openFrameList, this);      	
      createSlideShowMenu(menuBar);
		
      // The Options menu exists only with a file panel, because its single item opens and closes
      // that panel.
      if(useFilePanel) {   			
         menu = new JMenu("Options");
         menu.setMnemonic(KeyEvent.VK_T);
         ocFilePanel = new JMenuItem("Close File Panel");
         ocFilePanel.setMnemonic(KeyEvent.VK_C); 
         // Ctrl+B toggles the file panel through ocFilePanelAction.
         ocFilePanel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
         ocFilePanel.addActionListener(new ReflectiveAction(this, "ocFilePanelAction"));
         ocFilePanel.setActionCommand("ocFilePanel");   				
         menu.add(ocFilePanel);
         menuBar.add(menu);
      }
   	
      menu = new JMenu("Help");
      menu.setMnemonic(KeyEvent.VK_H);
      createMenuItem("About", KeyEvent.VK_A, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "aboutAction")); 
      menuBar.add(Box.createHorizontalGlue());
      menuBar.add(menu);
      setJMenuBar(menuBar);
   }

   // creates menu items for File Menu
   private void createFileMenu(JMenuBar menuBar) {
      JMenu menu = new JMenu("File");
      menu.setMnemonic(KeyEvent.VK_F);
               
      createMenuItem("Open...", KeyEvent.VK_O, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "openAction")); 
	   createMenuItem("Save", KeyEvent.VK_S, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "saveAction")); 
      
      menu.addSeparator();
      // Close uses Ctrl+W and Exit uses Ctrl+Q, so the accelerators do not always match the item
      // mnemonics.
      createMenuItem("Close", KeyEvent.VK_C, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_W, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "closeAction")); 
	   createMenuItem("Close All", KeyEvent.VK_A, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "closeAllAction")); 
      
      menu.addSeparator();
      createMenuItem("Exit", KeyEvent.VK_X, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "exitAction")); 
      menuBar.add(menu);
   }
   
   // creates menu items for Slide Show Menu
   private void createSlideShowMenu(JMenuBar menuBar) {
      JMenu menu = new JMenu("Slide Show");
      menu.setMnemonic(KeyEvent.VK_H);
      
      // The plain slide show runs over the file panel's current directory, so its item is offered
      // only when that panel exists.
      if(useFilePanel) {
         createMenuItem("Slide Show", KeyEvent.VK_H, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_L, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "slideShowAction")); 
         menu.addSeparator();
      }
      
      createMenuItem("Build Custom Slide Show...", KeyEvent.VK_D, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_D, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "createCustomSSAction")); 
   	createMenuItem("Play Custom Slide Show", KeyEvent.VK_P, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK),
                    menu, new ReflectiveAction(this, "playCustomSSAction")); 
     
      menuBar.add(menu);
   }
	
   // creates popup menu used over image panels
   private void createPopupMenu() {
      // Created once and shared by the scroll panes of all image frames.
      popup = new ViewPopupMenu(this);		
   }

   // creates toolbar and buttons
   private void createToolBar() {     
      toolBar = new JToolBar();      
   	createButton("icons/Open24.gif", "Open", 
                   new ReflectiveAction(this, "openAction"));      
   	createButton("icons/Save24.gif", "Save", 
                   new ReflectiveAction(this, "saveAction"));     
      toolBar.addSeparator();
      if(useFilePanel) {
         // This button's target is filePanel, not this viewer.
         createButton("icons/Refresh24.gif", "Refresh File/Directory List", 
                   new ReflectiveAction(filePanel, "currDirAction")); 
         toolBar.addSeparator();
         createButton("icons/Movie24.gif", "Slide Show", 
                   new ReflectiveAction(this, "slideShowAction")); 
      }
   	createButton("icons/Play24.gif", "Play Custom Slide Show", 
                   new ReflectiveAction(this, "playCustomSSAction")); 
   	toolBar.addSeparator();
   	createButton("icons/Zoom24.gif", "Scale/Zoom", 
                   new ReflectiveAction(viewMenu, "scaleAction")); 
   	createButton("icons/ZoomIn24.gif", "Zoom In", 
                   new ReflectiveAction(viewMenu, "zoomInAction")); 
   	createButton("icons/ZoomOut24.gif", "Zoom Out", 
                   new ReflectiveAction(viewMenu, "zoomOutAction")); 
   	toolBar.addSeparator();
   	createScaleChoice();
   	toolBar.addSeparator();
   	createButton("icons/Preferences24.gif", "Preferences", 
                   new ReflectiveAction(this, "prefsAction")); 
   	toolBar.addSeparator();
      createButton("icons/About24.gif", "About", 
                   new ReflectiveAction(this, "aboutAction"));      
   }
	
   // creates buttons for toolbar
   private void createButton(String imgLoc, String toolTip, 
                             ActionListener action) {
      // Icons are looked up on the class path through the system class loader.
      URL imageURL = ClassLoader.getSystemResource(imgLoc);
      ImageIcon icon = new ImageIcon(imageURL);
      JButton button = new JButton(icon);
      button.setToolTipText(toolTip);
      button.addActionListener(action); 
      toolBar.add(button);
   }
	
   // creates choice for scaling/zooming functions
   private void createScaleChoice() {
      // make scale choice box and add to toolbar
      scaleSizes = new String[7];
      int next = 0;
   	
	for(int i = 4; i > 0; i--) {
         scaleSizes[next] = i + "x";
	   next++;
      }
			
	for(int i = 2; i < 5; i++) {
         scaleSizes[next] = "1/" + i + "x";
	   next++;		
      }
 	
      scaleChoice = new JComboBox(scaleSizes);
      // Editable so a scale not in the list can be typed; index 3 preselects "1x".
      scaleChoice.setEditable(true); 
      scaleChoice.setSelectedIndex(3);
      // Selections and typed values are handled by viewMenu's scaleChoiceAction.
      scaleChoice.addActionListener(
         new ReflectiveAction(viewMenu, "scaleChoiceAction"));    
      scaleChoice.setToolTipText("Scale/Zoom");    
      scaleChoice.setMaximumSize(new Dimension(80, 25));
   	
      toolBar.add(scaleChoice);
   }
	
   // add menu item
   public static void createMenuItem(String menuItem, int mnemonic, 
                                     KeyStroke accelKey, JMenu menu, 
                                     ActionListener action) {
      JMenuItem item = new JMenuItem(menuItem);
      item.setMnemonic(mnemonic);		
      item.setAccelerator(accelKey);
      item.addActionListener(action);
      menu.add(item);
   }
	
   // reset drag mode after switching back from prefs dialog
   public void resetDragMode(String dm) {
      // The desktop pane reads this client property to pick between live and outline dragging of
      // its frames.
      desktopPane.putClientProperty("JDesktopPane.dragMode", dm);
   }
	
   // reset various propety-related actions
   // after switching back from prefs dialog
   public void resetFileChooserETC() {
      useSwingFileChooser = getProp("useSwingFileChooser");
      previewImages = getProp("previewImages");
      boolean cacheT = getProp("cacheThumbs");
      boolean createT = getProp("createThumbsInBackground");
		
      // The existing chooser's preview accessory is updated first, then the chooser is dropped so
      // openAction builds a fresh one from the new settings.
      if(previewImages && fileChooser != null) {
         ImagePreview ip = (ImagePreview)fileChooser.getAccessory();
         ip.enableThumbnailCaching(cacheT);
         ip.enableBackgroundThumbsCreation(createT);
                
      }			
      fileChooser = null;
   
      useFilePanel = getProp("useFilePanel");
      String curDir = properties.getProperty("imageDir");
      // Adds the separator when missing, so "/home/u/pics" becomes "/home/u/pics/" before it goes
      // to the file panel.
      if(!(curDir.endsWith(slashS))) 
         curDir = curDir + slashS;
      if(filePanel != null)	{
         filePanel.setCurrDirItem(curDir);
         filePanel.enablePreviews(previewImages);
         filePanel.getImagePreviewer().enableThumbnailCaching(cacheT);
         filePanel.enableBackgroundThumbsCreation(createT);
      }	
		
      useJavaLF = properties.getProperty("useJavaLF");	
      useFileFilters = getProp("useFileFilters");    
      useFileTypeIcons = getProp("useFileTypeIcons");
   	
      if((properties.getProperty("scaleType")).equals("nearest"))
         scaleType = 0;
      else
         scaleType = 1;   	
   }
	
   // opens image from open dialog window
   public void openAction() {
      // The Swing chooser is built once and reused until preferences reset it; the AWT dialog is
      // created once and starts in the "imageDir" directory.
      if(useSwingFileChooser) {
         if(fileChooser == null) 
            createFileChooser();
         if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
         	showImageAI(fileChooser.getSelectedFile());
      }
      else {
         if(fileDialog == null) {
            fileDialog = new FileDialog(this, "Open", FileDialog.LOAD);
            fileDialog.setDirectory(properties.getProperty("imageDir"));   		
         }
      	// The pattern is set again before each showing so the dialog offers the image extensions.
      	fileDialog.setFile("*.gif;*.jpg;*.jpeg;*.png;*.bmp;*.tif;*.tiff;");
         fileDialog.setVisible(true);
      	String fileName;   			
      	// getFile returns null when the dialog is cancelled, so nothing is loaded then.
      	if((fileName = fileDialog.getFile()) != null) 
      	   showImageAI(new File(fileDialog.getDirectory() + fileName));
      }
   } 
   
   // create file chooser
   private void createFileChooser() {   
      fileChooser = new JFileChooser();
      
      useJavaLF = properties.getProperty("useJavaLF");
      // Multiple selection is turned on only with the cross-platform look and feel.
      if(useJavaLF.equals("java"))
         fileChooser.setMultiSelectionEnabled(true);
   	
      String currentDir = properties.getProperty("imageDir");
      fileChooser.setCurrentDirectory(new File(currentDir));
   	
      if(useFileFilters)
         fileChooser.addChoosableFileFilter(new ImageFilter());
      if(useFileTypeIcons) 
         fileChooser.setFileView(new ImageFileView());
      // The preview accessory gets the thumbnail caching and background creation flags straight
      // from the properties.
      if(previewImages) {
         ImagePreview ip = new ImagePreview(fileChooser, this);
         fileChooser.setAccessory(ip);
         ip.enableThumbnailCaching(getProp("cacheThumbs"));
         ip.enableBackgroundThumbsCreation(getProp("createThumbsInBackground"));
      }		
   }
	
   // method to obtain selected files from file chooser
   public static File[] getSelectedFiles(JFileChooser chooser) {
      Container chooserPane = (Container)chooser.getComponent(3);
      Container fileList = null;
      JList files = null;
      while (chooserPane != null) {
         fileList = (Container)chooserPane.getComponent(0);
         if (fileList instanceof JList) {
            files = (JList)fileList;
            break;
         }
         chooserPane = fileList;
      }
      Object[] obs = files.getSelectedValues();
      File[] selectedFiles = new File[obs.length];
      // Entries that are not File objects leave null slots, so the array length always equals the
      // selection count.
      for(int i=0; i<obs.length; i++) {
         if(obs[i] instanceof File)
            selectedFiles[i] = (File)obs[i];
      }  
      return selectedFiles;
   }
   
   // closes all images
   public void closeAllAction() {
   
      // Each open frame from the list is passed to closeIFrame in turn.
      int len = openFrameList.size();
      for(int i=0; i<len; i++) {
         ImageInternalFrame frame = (ImageInternalFrame)openFrameList.get(i);
         closeIFrame(frame);		
      }					
   }
   
   // closes given image 
   private void closeIFrame(ImageInternalFrame frame) {

      // Null frames are ignored, and a veto of the close is swallowed so the frame simply stays
      // open.
      if(frame != null) {
         // Closes as the frame's close button does, so decrementOpenFrameCount does the
         // bookkeeping; a frame that is already closed is left as it is.
         try { frame.setClosed(true); } catch (PropertyVetoException e) {}
         frame = null;
      }	
   }
   
   // closes current image (leaves the others open)
   public void closeAction() {
      // Only the frame recorded as selected in openFrameList is closed; nothing happens when none
      // is selected.
      ImageInternalFrame frame = 
         openFrameList.getSelectedFrame();
      if(frame != null) {
         closeIFrame(frame);
      }
   }
	
   // leaves program
   public void exitAction() {
      System.exit(0);
   }
	
   // opens preferences dialog window
   public void prefsAction() {
      // The dialog is created once and reused, so it keeps its state between showings.
      if(prefsDialog == null)
         prefsDialog = new PrefsDialog(this, properties);
      prefsDialog.setVisible(true);	
   }	
   
   // opens save image dialog window
   public void saveAction() {
      // Built once with the settings in force at that moment; later preference changes do not
      // reach an existing dialog.
      if(saveDialog == null) 
         saveDialog = new SaveDialog(this, 
            properties.getProperty("imageDir"), 
            useFileFilters, useFileTypeIcons, previewImages);
      saveDialog.show();
   } 
   
   // get timer delay in milliseconds for slide show
   private int getTimerDelay() {
      int sec;
      int msec;
      String timerDelay = properties.getProperty("timerDelay");
      try {
         sec = Integer.parseInt(timerDelay);
      }
      catch (NumberFormatException e) {
         System.err.println("Invalid timer delay, " +
	                        "reverting to default (2 seconds)");
	   	 sec = 2;
      }
      msec = sec*1000;      
      return msec;      
   }
	
   // create slide show mode dialog window
   public void slideShowAction() {
      // Shows every image of the file panel's current directory, so it needs the file panel.
      FullScreenWindow fsw = new FullScreenWindow(
         getTimerDelay(), filePanel.getCurrDir());
      fsw.setVisible(true);   	   
   }
	
   // create custom slide show
   public void createCustomSSAction() {
      new SlideShowBuilder(this, properties).setVisible(true);
   }
	
   // play custom slide show
   public void playCustomSSAction() { 	
      // The custom show is the comma-separated list stored under "customShow".
      Vector customFiles = parseFileList(properties.getProperty("customShow"));     	
      FullScreenWindow fsw = 
         new FullScreenWindow(getTimerDelay(), customFiles);
      fsw.setVisible(true);
   }
	
   // parse list of image filenames stored in String  
   public Vector parseFileList(String fileString) {
      Vector parsedFiles = new Vector();
   	
      StringTokenizer st = new StringTokenizer(fileString, ",");
      while(st.hasMoreTokens()) {
         String f = st.nextToken();
         if(f != null && !(f.equals("null"))) 
            parsedFiles.add(f);
      }
      return parsedFiles;   	
   }
	
   // displays about dialog window
   public void aboutAction() {
      new JIVAboutDialog(this).setVisible(true); 
   }
	
   // opens or closes file panel; called from menu
   public void ocFilePanelAction() {
      // true marks a menu request, so updateSplitPane moves the divider as well as updating the
      // label.
      updateSplitPane(true);     
   }
	
   // updates the file panel menu item when the divider is moved
   public void propertyChange(PropertyChangeEvent e) {   	
      // Registered only for "dividerLocation", so this runs after each divider move, including
      // moves made by updateSplitPane itself.
      updateSplitPane(false);		
   }
   
   /**
    * A divider past 10 pixels counts as open. From the menu, an open panel collapses to 0 and an
    * closed one returns to its last location; from the listener only the label changes. Example:
    * at 170 a menu request sets 0 and labels "Open File Panel", and the listener call that follows
    * sees 0 and writes the same label.
    */
   private void updateSplitPane(boolean actionEvent) {
      if(splitPane.getDividerLocation() > 10) {  
         String openClose;
         int keyEvent;			
         if(actionEvent) {
            splitPane.setDividerLocation(0.0);
            openClose = "Open File Panel";
            keyEvent = KeyEvent.VK_O;
         }
         else {
            openClose = "Close File Panel";
            keyEvent = KeyEvent.VK_C;
         }
         ocFilePanel.setText(openClose);
         ocFilePanel.setMnemonic((char)keyEvent);
      }
      else {
         String openClose;
         int keyEvent;
         if(actionEvent) {
            int sdl = splitPane.getLastDividerLocation();
            splitPane.setDividerLocation(sdl);
            openClose = "Close File Panel";
            keyEvent = KeyEvent.VK_C;
         }
         else {
            openClose = "Open File Panel";
            keyEvent = KeyEvent.VK_O;
         }
         ocFilePanel.setText(openClose);
         ocFilePanel.setMnemonic((char)keyEvent);
      }    
   }

   // get currently selected frame
   public ImageInternalFrame getSelectedFrame() {
      return openFrameList.getSelectedFrame();
   }
	
   // get file chooser
   public JFileChooser getFileChooser() {
      return fileChooser;
   }
   
   // get view menu
   public ViewMenu getViewMenu() {
      return viewMenu;
   }  
	
   // get scale choice
   public JComboBox getScaleChoice() {
      return scaleChoice;
   } 
	
   // get scale type (nearest; bilinear)
   public int getScaleType() {
      return scaleType;
   }
	
   // static method to allow other objects to get status
   public static String getStatusStatic() {
      // The static methods and the instance ones below all act on the same static label; set
      // values are prefixed with two spaces to match the default text.
      return status.getText();
   }
	
   // static method to allow other objects to set status
   public static void setStatusStatic(String currStatus) {
      status.setText("  " + currStatus);
   }
	
   // static method to allow other objects to set 
   // default status to "  JImageView"
   public static void setDefaultStatusStatic() {
      status.setText("  JImageView");
   }
	
   public String getStatus() {
      return status.getText();				
   }
	
   public ViewPopupMenu getPopup() {
      return popup;
   }
	
   public void setStatus(String currStatus) {
      status.setText("  " + currStatus);
   }
	
   public void setDefaultStatus() {
      status.setText("  JImageView");	
   }	
	
   /**
    * Reaching 100 resets the bar to 0 at once, so a finished load leaves an empty bar.
    */
   public void setProgress(int value) {
      progressBar.setValue(value);
      if(value == 100) resetProgress();
   }
	
   public void resetProgress() {
      progressBar.setValue(0);
   }

   /**
    * Loading runs on its own thread; the catch covers only creating and starting that thread, not
    * errors found while the image is read.
    */
   public void showImageAI(File imageFile) {
      try{
         new ImageLoaderThread(this, imageFile).start();    		
      } catch(Exception e) {
         JOptionPane.showMessageDialog(this,"Could Not Open Image.","Error",JOptionPane.ERROR_MESSAGE);
      }
   }
   
   public void showImageAI(File[] imageFiles) {
         // shows multiple images
      try{
         new ImageLoaderThread(this, imageFiles).start();   		 
      } catch(Exception e) {
         JOptionPane.showMessageDialog(this,"Could Not Open Image.","Error",JOptionPane.ERROR_MESSAGE);
      }
   }
	
   public void showImageAI(Vector fileVector) {
         // shows multiple images
      try{
         new ImageLoaderThread(this, fileVector).start();  		 
      } catch(Exception e) {
         JOptionPane.showMessageDialog(this,"Could Not Open Image.","Error",JOptionPane.ERROR_MESSAGE);
      }
   }
	
   /**
    * Called by the loader for each image: builds a frame titled with the absolute path, records it
    * in openFrameList, attaches the scroll pane and the shared popup, and packs it without showing
    * it.
    */
   public ImageInternalFrame addToFrame(JScrollPane sp, File imageFile) {
      ImageInternalFrame frame = new ImageInternalFrame(
         imageFile.getAbsolutePath(), true, true, true, 
         true, numFramesCreated, this);
   			
      numFramesCreated++;
		
      openFrameList.addElement(frame);			
   		
      // DISPOSE_ON_CLOSE releases the frame when it is closed.
      frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      frame.setScrollPane(sp);
   		
         // create popup menu if necessary and register its listeners
      if(popup == null) 
         createPopupMenu();
      sp.addMouseListener(popup);		
      sp.addMouseMotionListener(popup); 		
   		
      frame.pack();
   			
      return frame;
   }
	
   /**
    * Sizes and shows a frame built by addToFrame and adds it to the desktop; frames are cascaded
    * by 30 pixels and the pattern wraps every ten: the third open frame goes to 90, 90 and the
    * tenth to 0, 0.
    */
   public void openFrame(ImageInternalFrame frame, int width, int height) {
   				
      frame.setIFrameSize(width, height, frame);   			
   		
      openFrameCount++;
         // compute starting location for opened frame
      int startLocValue = 30 * (openFrameCount % 10);
      int x=0, y=0;
      x = startLocValue;
      y = startLocValue;
      if((x >=0 && y >= 0)) {
         x = startLocValue;
         y = startLocValue;
      }    	
      else {
         x = 0;
         y = 0;   
      }            
      frame.setLocation(x, y);
   				         
      frame.setVisible(true);            
      desktopPane.add(frame);
      // A veto of selection is ignored, leaving the new frame unselected.
      try { frame.setSelected(true); } catch (PropertyVetoException e) {}
   }
	
   /**
    * Called when a frame closes: lowers the count used for cascading, removes the entry by title
    * and clears the selection.
    */
   public void decrementOpenFrameCount(String title) {
      openFrameCount--;
      openFrameList.remove(title);
      // The frame that is activated next selects itself again through updateSelectedFrame.
      openFrameList.setSelectedFrame(-1);
   }
	
   /**
    * Records the activated frame as selected and shows its title in the scale box editor.
    */
   public void updateSelectedFrame(int idx, String title) {
      openFrameList.setSelectedFrame(idx);
      scaleChoice.getEditor().setItem(title);		
   }
	
	
   /**
    * The constructor builds and shows the window itself, so main only creates the viewer.
    */
   public static void main(String[] args) {				
      new ImageViewer(args);
   }	
}
