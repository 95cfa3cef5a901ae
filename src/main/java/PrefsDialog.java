/*
 * Edits a shared Properties object through a tabbed dialog of four panels, then saves and applies
 * the result. Each time the dialog is shown, setVisible(true) loads every control from the
 * properties. Save runs getFCPrefs, getMWPrefs and getOtherPrefs in turn, and each writes its
 * settings back into the same Properties. If all pass, the dialog hides, writes the properties to
 * a file in the user's home directory, and has the parent apply the file chooser, window size,
 * location and drag mode. Item listeners enable or disable dependent controls and, while the
 * dialog is visible, warn that some changes only take effect after a restart.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class PrefsDialog extends JDialog implements ActionListener, 
			      ItemListener {

    private JTextField mwWidth, mwHeight;
    private ButtonGroup fcBG, mwDS, mwTBP, mwLF, scaleType;
    private JRadioButton fcUseSwing, fcUseNative, mwOutline, mwLive,
	top, right, mwJava, mwDefault, mwNative, scaleHQ, scaleLQ;
    private JCheckBox previewImages, fullScreen, useFileTypeIcons,
	fcUseFilePanel, useFileFilters, resizeIFrames, cacheThumbs,
	backgroundCache, openFromPrev;
    private JButton browse, ok, cancel, apply;
    private JFileChooser fileChooser;
    private JTextField dirField;
    private JSlider timerDelay;
    /**
     * Marks whether the Browse chooser has been built; it is created on the first Browse click and
     * reused afterwards.
     */
    private boolean fileChooserCreated;
    /**
     * True only from the end of setValues until setVisible(false); itemStateChanged checks it so
     * that buttons selected while values load do not pop up restart warnings.
     */
    private boolean dialogVisible;
    private Properties properties;
    private ImageViewer parent;

    /**
     * Action commands that actionPerformed compares against to route the Save, Cancel and Browse
     * buttons.
     */
    static final String okS = "ok";
    static final String cancelS = "cancel";
    static final String browseS = "browse";

    public PrefsDialog(ImageViewer parent, Properties properties) {
	super(parent, "Preferences");
	this.parent = parent;
	this.properties = properties;
	fileChooserCreated = false;
	dialogVisible = false;
	buildGUI();
	pack();
	int width = 400;
	int height = 365;
	setSize(width, height);
	// The parent must be showing on screen here, because getLocationOnScreen throws
	// IllegalComponentStateException otherwise.
	Point p = this.parent.getLocationOnScreen();
	Dimension size = this.parent.getSize();
	Rectangle bounds = new Rectangle(p, size);
	// Centers the dialog over the parent; a parent at (100, 50) sized 800x600 puts it at (100 +
	// 400/2, 50 + 235/2) = (300, 167) after integer division.
	setLocation(bounds.x + (bounds.width - width) / 2,
		    bounds.y + (bounds.height - height) / 2);
    }

    private void buildGUI() {
	JPanel cp = new JPanel();
	cp.setLayout(new BorderLayout());

	JTabbedPane tp = new JTabbedPane();
	tp.addTab("File Chooser", null, buildFileChooserPanel(),
		  "Preferences for File Chooser");
	tp.addTab("Main Window", null, buildMainWindowPanel(), 
		  "Preferences for Main Window");
	tp.addTab("Scaling/Thumbnails", null, buildSTPanel(), 
		  "Preferences for Scaling and Thumbnails");
	tp.addTab("Other", null, buildOtherPanel(), 
		  "Other Preferences");
	
	JPanel okp = new JPanel();
	ok = new JButton("Save");
	ok.addActionListener(this);
	ok.setActionCommand(okS);
	cancel = new JButton("Cancel");
	cancel.addActionListener(this);
	cancel.setActionCommand(cancelS);
	okp.add(ok);
	okp.add(cancel);

	cp.add(tp, "Center");
	cp.add(okp, "South");

	setContentPane(cp);
	// Pressing Enter in any field triggers Save, which runs the full validation path.
	getRootPane().setDefaultButton(ok);
    }	    

    /**
     * The file chooser tab; like the other tabs it asks for a 360x295 preferred size. The file
     * panel box is kept out of the radio group so it toggles on its own.
     */
    private JPanel buildFileChooserPanel() {
	JPanel p = new JPanel();
	p.setPreferredSize(new Dimension(360, 295));
	p.setLayout(new GridLayout(3, 1));
	
	JPanel p1 = new JPanel();
	fcBG = new ButtonGroup();
	fcUseSwing = new JRadioButton("Java");
	fcUseNative = new JRadioButton("Native");
	fcUseFilePanel = new JCheckBox("Use File Panel?");
	fcUseFilePanel.setToolTipText("List-based, added to main window "+
				      "(a la GQView)");
	// Selecting Native disables the three option boxes below, and selecting Java enables them
	// again.
	fcUseSwing.addItemListener(this);
	fcUseNative.addItemListener(this);
	fcUseFilePanel.addItemListener(this);
	fcBG.add(fcUseSwing);
	fcBG.add(fcUseNative);
	p1.setBorder(new TitledBorder("Type"));
	p1.add(fcUseSwing);
	p1.add(fcUseNative);
	p1.add(fcUseFilePanel);

	JPanel p2 = new JPanel();
	p2.setBorder(new TitledBorder("Options"));
	previewImages = 
	    new JCheckBox("Preview Images?");
	useFileTypeIcons = 
	    new JCheckBox("Use File Type Icons?");
	useFileFilters = 
	    new JCheckBox("Use File Filters?");
	p2.add(previewImages);
	p2.add(useFileTypeIcons);
	p2.add(useFileFilters);
	
	JPanel p3 = new JPanel();
	p3.setBorder(new TitledBorder("Image Directory"));
	dirField = new JTextField(12);
	browse = new JButton("Browse...");
	browse.addActionListener(this);
	browse.setActionCommand(browseS);
	p3.add(dirField);
	p3.add(browse);

	p.add(p1);
	p.add(p2);
	p.add(p3);
	
	return p;
    }

    /**
     * Ticking Full Screen disables the width and height fields through itemStateChanged.
     */
    private JPanel buildMainWindowPanel() {
	JPanel p = new JPanel();
	p.setPreferredSize(new Dimension(360, 295));
	p.setLayout(new GridLayout(4, 1));

	JPanel p1 = new JPanel();
	p1.setBorder(new TitledBorder("Size"));
	p1.add(new JLabel("Width"));
	mwWidth = new JTextField(3);
	p1.add(mwWidth);
	p1.add(new JLabel("   Height"));
	mwHeight = new JTextField(3);
	p1.add(mwHeight);
	p1.add(new JLabel("   "));
	fullScreen = new JCheckBox("Full Screen?");
	fullScreen.addItemListener(this);
	p1.add(fullScreen);
	
	JPanel p2 = buildToolBarPanel();

	JPanel p3 = new JPanel();
	p3.setBorder(new TitledBorder("Drag Style"));
	mwDS = new ButtonGroup();
	mwOutline = new JRadioButton("Outline");
	mwLive = new JRadioButton("Live");
	mwDS.add(mwOutline);
	mwDS.add(mwLive);
	p3.add(mwOutline);
	p3.add(mwLive);
	

	JPanel p4 = new JPanel();
	p4.setBorder(new TitledBorder("Look and Feel"));
	mwLF = new ButtonGroup();
	mwJava = new JRadioButton("Java");
	mwDefault = new JRadioButton("Default");
	mwNative = new JRadioButton("Native");
	mwJava.addItemListener(this);
	mwDefault.addItemListener(this);
	mwNative.addItemListener(this);
	mwLF.add(mwJava);
	mwLF.add(mwDefault);
	mwLF.add(mwNative);
	p4.add(mwJava);
	p4.add(mwDefault);
	p4.add(mwNative);
	
	p.add(p1);
	p.add(p2);
	p.add(p3);
	p.add(p4);

	return p;
    }

    /**
     * Assigns the top, right and mwTBP fields, which getMWPrefs and setMWToolBarPosValues then
     * read.
     */
    public JPanel buildToolBarPanel() {
	JPanel p2 = new JPanel();
	p2.setBorder(new TitledBorder("Tool Bar Position"));
	mwTBP = new ButtonGroup();
	top = new JRadioButton("Top");
	right = new JRadioButton("Right");
	top.addItemListener(this);
	right.addItemListener(this);
	mwTBP.add(top);
	mwTBP.add(right);
	p2.add(top);
	p2.add(right);

	return p2;
    }

    public JPanel buildOtherPanel() {
	JPanel p = new JPanel();
	p.setPreferredSize(new Dimension(360, 295));
	p.setLayout(new GridLayout(2, 1));

	JPanel p1 = new JPanel();
	p1.setBorder(new TitledBorder("Slide Show"));
	// The range is 1 to 5 seconds and the start value is 2; it snaps to whole seconds.
	timerDelay = new JSlider(JSlider.HORIZONTAL, 1, 5, 2);
	timerDelay.setMajorTickSpacing(1);
	timerDelay.setSnapToTicks(true);
	timerDelay.setPaintTicks(true);
	timerDelay.setPaintLabels(true);
	// The same text serves as both the label and the slider tooltip.
	String ttt = "Timer Delay in seconds";
	timerDelay.setToolTipText(ttt);
	p1.add(new JLabel(ttt));
	p1.add(timerDelay);

	JPanel p2 = new JPanel();
	p2.setBorder(new TitledBorder("Startup"));
	openFromPrev = new JCheckBox("Open images from previous session?");
	openFromPrev.setToolTipText("At startup, open images from previous session?");
	p2.add(openFromPrev);

	p.add(p1);
	p.add(p2);

	return p;
    }

    /**
     * Only cacheThumbs gets a listener, so the background thumbnail box is enabled only while
     * thumbnail caching is ticked.
     */
    private JPanel buildSTPanel() {
	JPanel p = new JPanel();
	p.setPreferredSize(new Dimension(360, 295));
	p.setLayout(new GridLayout(2, 1));

	JPanel p1 = new JPanel();
	p1.setBorder(new TitledBorder("Scaling"));
	scaleType = new ButtonGroup();
	scaleHQ = new JRadioButton("Higher Quality/Slower");
	scaleHQ.setToolTipText("Bilinear");
	scaleLQ = new JRadioButton("Lower Quality/Faster");
	scaleLQ.setToolTipText("Nearest-Neighbor");
	scaleType.add(scaleHQ);
	scaleType.add(scaleLQ);
	p1.add(scaleHQ);
	p1.add(scaleLQ);
	resizeIFrames = 
	    new JCheckBox("Resize Image Windows on Scaling/Zooming?");
	p1.add(resizeIFrames);

	JPanel p2 = new JPanel();
	p2.setBorder(new TitledBorder("Thumbnails"));
	cacheThumbs = new JCheckBox("Cache Thumbnails to Disk?");
	backgroundCache = 
	    new JCheckBox("Create Thumbnails in Background?");
	cacheThumbs.setToolTipText("Save Thumbnail Images on Disk?");
	backgroundCache.
	    setToolTipText("Create thumbnails on a separate thread when the "
			   + "directory is first scanned?");
	cacheThumbs.addItemListener(this);
	p2.add(cacheThumbs);
	p2.add(backgroundCache);

	p.add(p1);
	p.add(p2);

	return p;
    }

    /**
     * Finds the source by reference. A radio switch fires DESELECTED on the old button and
     * SELECTED on the new one, so the SELECTED checks keep each switch from acting twice.
     */
    public void itemStateChanged(ItemEvent e) {
	Object o = e.getItem();
	int state = e.getStateChange();
	if ((o == fcUseSwing) && (state == ItemEvent.SELECTED)) {
	    enableFCOptions(true);
	} else if ((o == fcUseNative) && (state == ItemEvent.SELECTED)) {
	    enableFCOptions(false);
	} else if (o == fullScreen) {
	    if (state == ItemEvent.DESELECTED) enableMWSize(true);
	    else enableMWSize(false);
	} else if (o == cacheThumbs) {
	    if (state == ItemEvent.SELECTED) enableBackgroundCache(true);
	    else enableBackgroundCache(false);
	} else if ((o == fcUseFilePanel) && dialogVisible) {
	    showMessageDialog("File Panel change will not occur until\n"
			      +"JImageView is restarted.");
	} else if (((o == mwJava) || (o == mwNative) || 
		    (o == mwDefault)) &&
		   (state == ItemEvent.SELECTED) &&
		   dialogVisible) {
	    showMessageDialog("The Look and Feel change will " +
			      "not occur until\n" +
			      "JImageView is restarted.");
	} else if (((o == top) || (o == right)) &&
		   (state == ItemEvent.SELECTED) &&
		   dialogVisible) {
	    showMessageDialog("The Tool Bar Position change " +
			      "will not occur until\n"+
			      "JImageView is restarted.");
	}
    }

    private void showMessageDialog(String mess) {
	JOptionPane.showMessageDialog(this, mess, 
				      "Message", 
				      JOptionPane.INFORMATION_MESSAGE); 
    }

    private void enableFCOptions(boolean enable) {
	previewImages.setEnabled(enable);
	useFileTypeIcons.setEnabled(enable);
	useFileFilters.setEnabled(enable);
    }

    private void enableMWSize(boolean enable) {
	mwWidth.setEnabled(enable);
	mwHeight.setEnabled(enable);
    }

    private void enableBackgroundCache(boolean enable) {
	backgroundCache.setEnabled(enable);
    }

    public void actionPerformed(ActionEvent e) {
	String s = e.getActionCommand();
	// Cancel only hides the dialog; the next show reloads every control from the properties, which
	// discards unsaved edits.
	if (s.equals(okS)) {
	    okAction();
	} else if (s.equals(cancelS)) {
	    setVisible(false);
	} else if (s.equals(browseS)) {
	    browseAction();
	}
    }

    /**
     * Does nothing if any check fails, so the dialog stays open with its error shown. On success
     * it hides the dialog first, then writes the file, then resizes and recenters the parent.
     */
    private void okAction() {
	if (getPrefs()) {	    
	    setVisible(false);
	    saveProperties();
	    parent.resetFileChooserETC();
	    
	    int width = 730;
	    int height = 530;
	    // The screen size is needed both for the full screen size and for centering.
	    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	    if (fullScreen.isSelected()) {
		width = (int)d.getWidth();
		height = (int)d.getHeight();
	    } else {
		try {
		    width = 
			Integer.parseInt(mwWidth.getText());
		    height = 
			Integer.parseInt(mwHeight.getText());
		} catch (NumberFormatException ex) {
		    // Cannot occur
		}
	    }
	    parent.setSize(width, height);
	    // Centers on the screen; a 730x530 window on a 1920x1080 screen lands at (595, 275), and a
	    // full screen window lands at (0, 0).
	    Rectangle bounds = new Rectangle(new Point(0, 0), d);
	    parent.setLocation
		(bounds.x + (bounds.width - width) / 2,
		 bounds.y + (bounds.height - height) / 2);
	    String dragMode;
	    // Reads the drag mode from the radio button again instead of from the properties that
	    // getMWPrefs just wrote.
	    if (mwOutline.isSelected())
		dragMode = PropertiesConstants.outlineS;
	    else
		dragMode = PropertiesConstants.liveS;
	    parent.resetDragMode(dragMode);
	}
    }

    /**
     * The checks run in order and stop at the first failure. s is passed by value, so each callee
     * starts from null. Settings written before a failure stay in the in-memory properties but are
     * not saved to the file.
     */
    private boolean getPrefs() {
	String s = null;
	boolean valid = getFCPrefs(s);
	if (valid) valid = getMWPrefs(s);
	if (valid) valid = getOtherPrefs(s);
	return valid;
    }

    private boolean getFCPrefs(String s) {
	// If neither radio button is selected, the stored chooser type is left unchanged.
	if (fcUseSwing.isSelected()) s = "true";
	else if (fcUseNative.isSelected()) s = "false";
	if (s != null) 
	    properties.setProperty
		(PropertiesConstants.useSwingFileChooserS, s);
	setProp(fcUseFilePanel.isSelected(),
		PropertiesConstants.useFilePanelS);
	setProp(previewImages.isSelected(),
		PropertiesConstants.previewImagesS);
	setProp(useFileTypeIcons.isSelected(),
		PropertiesConstants.useFileTypeIconsS);
	setProp(useFileFilters.isSelected(),
		PropertiesConstants.useFileFiltersS);
	String imageDir = dirField.getText();
	// A missing path or a path that is not a directory shows an error and returns false; the
	// chooser type and the three option settings above have already been written by then.
	if (!((new File(imageDir)).isDirectory())) {
	    JOptionPane.showMessageDialog
		(this, "Image Directory does not exist.",
		 "Error", JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	properties.setProperty(PropertiesConstants.imageDirS, imageDir);

	return true;
    }

    private boolean getMWPrefs(String s) {
	// In full screen mode only the flag is stored, and the previous width and height stay in the
	// properties.
	if (fullScreen.isSelected()) {
	    properties.setProperty
		(PropertiesConstants.fullScreenS, "true");
	} else {
	    boolean valid = getMWPrefsFullScreen(s);
	    if (!valid) return valid;
	}
	
	// Each choice falls back to the last option (right, live, native) unless a different button is
	// selected.
	String pos = PropertiesConstants.rightS;
	if (top.isSelected()) pos = PropertiesConstants.topS;
	properties.setProperty(PropertiesConstants.toolBarPosS, pos);
	
	String dragMode = PropertiesConstants.liveS;
	if (mwOutline.isSelected()) dragMode = PropertiesConstants.outlineS;
	properties.setProperty(PropertiesConstants.dragModeS, dragMode);
	
	String lf = PropertiesConstants.nativeS;
	if (mwJava.isSelected()) 
	    lf = PropertiesConstants.javaS;
	else if (mwDefault.isSelected()) lf = PropertiesConstants.defaultS;
	properties.setProperty(PropertiesConstants.useJavaLFS, lf);

	return true;
    }

    /**
     * Handles the windowed case: it stores fullScreen as false, then checks width and height
     * before storing each one. Any integer passes, including zero or negative values. If the
     * height check fails, the new width has already been stored.
     */
    private boolean getMWPrefsFullScreen(String s) {
	properties.setProperty(PropertiesConstants.fullScreenS,
			       "false");
	String width = mwWidth.getText();
	try {
	    Integer.parseInt(width);
	} catch (NumberFormatException e) {
	    JOptionPane.showMessageDialog
		(this, "Width is not a valid number.", 
		 "Error", JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	properties.setProperty(PropertiesConstants.widthS, width);
	String height = mwHeight.getText();
	try {
	    Integer.parseInt(height);
	} catch (NumberFormatException e) {
	    JOptionPane.showMessageDialog
		(this, "Height is not a valid number.", 
		 "Error", JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	properties.setProperty(PropertiesConstants.heightS, height);

	return true;
    }

    /**
     * Cannot fail; the slider value (1 to 5) is stored as a decimal string such as "3".
     */
    private boolean getOtherPrefs(String s) {
	setProp(resizeIFrames.isSelected(), 
		PropertiesConstants.resizeOnScaleS);
	String st = PropertiesConstants.bilinearS;
	if (scaleLQ.isSelected()) st = PropertiesConstants.nearestS;
	properties.setProperty(PropertiesConstants.scaleTypeS, st);
	setProp(cacheThumbs.isSelected(),
		PropertiesConstants.cacheThumbsS);
	setProp(backgroundCache.isSelected(), 
		PropertiesConstants.createThumbsInBackgroundS);
	setProp(openFromPrev.isSelected(), 
		PropertiesConstants.openFromPrevS);
	String delay = String.valueOf(timerDelay.getValue());
	properties.setProperty(PropertiesConstants.timerDelayS, delay);

	return true;
    }

    /**
     * A failure is printed to stderr and shown in a message box; by then the dialog is already
     * hidden.
     */
    private void saveProperties() {
	String dir = System.getProperty("user.home");
	// The file is .jimageviewrc, joined to the home directory with ImageViewer.slashS; each save
	// overwrites it completely.
	String file = dir + ImageViewer.slashS + ".jimageviewrc";
	FileOutputStream fos = null;
	try {
	    fos = 
		new FileOutputStream(file);
	    BufferedOutputStream bos = 
		new BufferedOutputStream(fos);
	    // A null comment means store writes only its date header line. Closing bos flushes the
	    // buffered bytes.
	    properties.store(bos, null);
	    bos.close();
	    fos.close();
	} catch (IOException e) {
	    System.err.println("Properties file could not be saved");
	    // Closes the raw stream after a failure and ignores any error from closing it.
	    try { if (fos != null) fos.close(); } catch (IOException ex) {}
	    JOptionPane.showMessageDialog
		(this, "Properties file could not be saved.", 
		 "Error", JOptionPane.ERROR_MESSAGE);
	}
    }

    private void browseAction() {
	// Files stay selectable in the chooser; picking a file uses its parent folder, and picking a
	// directory uses its own path.
	if (!fileChooserCreated) {
	    fileChooser = new JFileChooser();
	    fileChooser.setFileSelectionMode
		(JFileChooser.FILES_ONLY);
	    fileChooser.setDialogTitle("Select the Default Image Directory");
	    fileChooserCreated = true;
	}
	String imageDir = 
	    properties.getProperty(PropertiesConstants.imageDirS);
	// Starts in the saved image directory, not in the directory typed into the field.
	fileChooser.setCurrentDirectory(new File(imageDir));
	String actionString = "Select";
	int returnValue = 
	    fileChooser.showDialog(this, actionString);
	if (returnValue == JFileChooser.APPROVE_OPTION) {
	    File file = fileChooser.getSelectedFile();
	    if (file.isFile()) imageDir = file.getParent();
	    else imageDir = file.getPath();
	    dirField.setText(imageDir);
	}
    }

    /**
     * Showing the dialog always refreshes the controls from the properties; hiding it clears
     * dialogVisible before the window actually goes away.
     */
    public void setVisible(boolean b) {
	if (b) setValues();
	else dialogVisible = false;
	super.setVisible(b);
    }

    /**
     * Fills the controls from the properties. dialogVisible is set last so that selections made
     * here do not trigger restart messages.
     */
    private void setValues() {
	setFCTypeValues();
	setFCOptionsValues();
	setFCImageDirValues();
	setMWSizeValues();
	setMWToolBarPosValues();
	setMWDragStyleValues();
	setMWLFValues();
	setOtherScalingValues();
	setOtherThumbsValues();
	setOtherValues();

	dialogVisible = true;
    }

    private void setProp(boolean buttonState, String key) {
	String s = null;
	if (buttonState) s = "true";
	else s = "false";
	properties.setProperty(key, s);
    }

    /**
     * Only the text "true", in any letter case, gives true; a missing key or any other text gives
     * false.
     */
    private boolean getProp(String key) {
	return (new Boolean(properties.getProperty(key))).booleanValue();
    }

    /**
     * The Native chooser is chosen whenever the useSwingFileChooser setting is not true. Selecting
     * it fires itemStateChanged, which updates the option boxes only if the selection actually
     * changes.
     */
    private void setFCTypeValues() {
	if (getProp(PropertiesConstants.useSwingFileChooserS)) 
	    fcUseSwing.setSelected(true);
	else 
	    fcUseNative.setSelected(true);	
	fcUseFilePanel.
	    setSelected(getProp(PropertiesConstants.useFilePanelS));
    }

    private void setFCOptionsValues() {
	previewImages.
	    setSelected(getProp(PropertiesConstants.previewImagesS));
	useFileTypeIcons.
	    setSelected(getProp(PropertiesConstants.useFileTypeIconsS));
	useFileFilters.
	    setSelected(getProp(PropertiesConstants.useFileFiltersS));
    }

    private void setFCImageDirValues() {
	String s = properties.getProperty(PropertiesConstants.imageDirS);
	dirField.setText(s);
    }

    private void setMWSizeValues() {
	String s = properties.getProperty(PropertiesConstants.widthS);
	mwWidth.setText(s);
	s = properties.getProperty(PropertiesConstants.heightS);
	mwHeight.setText(s);

	// The size fields are disabled directly, because re-selecting an already ticked box fires no
	// event. Unticking a box that was ticked fires DESELECTED, which re-enables the fields.
	if (getProp(PropertiesConstants.fullScreenS)) {
	    mwWidth.setEnabled(false);
	    mwHeight.setEnabled(false);
	    fullScreen.setSelected(true);
	} else {
	    fullScreen.setSelected(false);
	}
    }

    /**
     * This and the next three loaders call equals on the stored value, so they need the
     * toolBarPos, dragMode, useJavaLF and scaleType keys to be present.
     */
    private void setMWToolBarPosValues() {
	if (properties.getProperty
	    (PropertiesConstants.toolBarPosS).equals
	    (PropertiesConstants.topS))
	    top.setSelected(true);
	else
	    right.setSelected(true);
    }

    private void setMWDragStyleValues() {
	if (properties.getProperty
	    (PropertiesConstants.dragModeS).equals
	    (PropertiesConstants.liveS))
	    mwLive.setSelected(true);
	else
	    mwOutline.setSelected(true);
    }

    private void setMWLFValues() {
	String s = properties.getProperty(PropertiesConstants.useJavaLFS);
	if (s.equals(PropertiesConstants.javaS)) mwJava.setSelected(true);
	else if (s.equals(PropertiesConstants.defaultS))
	    mwDefault.setSelected(true);
	else
	    mwNative.setSelected(true);
    }

    private void setOtherScalingValues() {
	resizeIFrames.
	    setSelected(getProp(PropertiesConstants.resizeOnScaleS));
	if (properties.getProperty
	    (PropertiesConstants.scaleTypeS).equals
	    (PropertiesConstants.nearestS))
	    scaleLQ.setSelected(true);
	else
	    scaleHQ.setSelected(true);
    }

    private void setOtherThumbsValues() {
	cacheThumbs.setSelected(getProp(PropertiesConstants.cacheThumbsS));
	// Set directly because setSelected fires no event if the box already has that state.
	enableBackgroundCache(cacheThumbs.isSelected());
	backgroundCache.
	    setSelected(getProp(PropertiesConstants.createThumbsInBackgroundS));
    }

    /**
     * A missing or non-numeric delay falls back to 2. The slider clamps out-of-range numbers, so a
     * stored 9 shows as 5 and is saved as 5 on the next Save.
     */
    private void setOtherValues() {
	openFromPrev.setSelected(getProp(PropertiesConstants.openFromPrevS));
	String d = properties.getProperty(PropertiesConstants.timerDelayS);
	int delay = 2;
	try {
	    delay = Integer.parseInt(d);
	} catch (NumberFormatException ex) {
	    System.err.println("Invalid timer delay, reverting to " +
			       "default (2 seconds)");
	}
	timerDelay.setValue(delay);
    }

}
