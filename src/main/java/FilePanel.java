import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Creates the panel with where a user can peruse for an image to open.
 */
class FilePanel
    extends    Box
    implements ActionListener, MouseListener, ListSelectionListener
{
    private JComboBox   currDirField;
    private JList       dirList;
    private DNDList     fileList;
    private DefaultListModel fileModel;
    private DefaultListModel dirModel;
    private JScrollPane fileSP, dirSP, previewSP;
    private JButton     open;                  // opens selected image
    private ImagePreview  imagePreview;
    private ThumbnailViewPane tvp;
    private JDialog thumbsDialog;

    private String currDir;
    private String startDir;

    private ImageViewer  parent;

    private Properties properties;

    private boolean createThumbsInBackground;
    private ThumbnailThread tt;

    // Various gui component names
    static final String currDirS         = "currDir";
    static final String openS            = "open";
    static final String dotDotS          = ".. (Up a Directory)";

    private String slash;


    public FilePanel(ImageViewer parent, Properties properties)
    {
        super(BoxLayout.Y_AXIS);

        this.parent     = parent;
        this.properties = properties;

        slash = ImageViewer.slashS;

        // Create an image preview component
        imagePreview  = new ImagePreview(this.parent);
        // new Boolean(String) is true only for "true" in any letter case, so a missing or misspelt
        // property turns caching off.
        boolean caching = (new Boolean(this.properties
                                       .getProperty("cacheThumbs")))
            .booleanValue();
        imagePreview.enableThumbnailCaching(caching);

        // Retrieve the starting directory from the init properties table
        String startDir = this.properties.getProperty("imageDir");

        // Create and setup GUI elements
        setupCurrDirField(startDir);

	// Stored as read from the properties, possibly with no trailing separator; getCurrDir and
	// currDirAction add it later.
	currDir = startDir;
        this.startDir = startDir;

        createThumbsInBackground = (new Boolean(this.properties.getProperty("createThumbsInBackground"))).booleanValue();

        fileModel = new DefaultListModel();
        dirModel  = new DefaultListModel();
    }

    public void init()
    {
        buildGUI();

        // Display this starting directory contents in the GUI
        readDir(startDir);
        // The starting directory only feeds this first listing, so the field is cleared once it
        // has been read.
        startDir = null;
    }

    private void buildGUI()
    {
        // A list of the files in a selected directory
        fileList           = new DNDList(fileModel);
        fileList.setDropable(false); // disable drop into list
        fileList.setCanAdd(false);   // disable add to list
        fileList.setCanRemove(false);// disable remove from list
        // A list of the directories at the currDir level
        dirList   = new JList(dirModel);
        // If previewing enabled then enable listening for list selection
        if (new Boolean(properties.getProperty("previewImages")).booleanValue())
            fileList.addListSelectionListener(this);

	// Add popup menu to file list
	SlideShowPopupMenu menu = new SlideShowPopupMenu(parent, this);
	fileList.addMouseListener(menu);

        dirList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setListProps(fileList);
        setListProps(dirList);

        fileSP      = new JScrollPane(fileList);
        dirSP       = new JScrollPane(dirList);

        open         = new JButton("Open");
        open.addActionListener(this);
        open.setActionCommand(FilePanel.openS);

        // This will attempt to define the default button after the
        // GUI is done being built
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // This needs the parent's root pane, which is why it runs here rather than in the
                // constructor.
                setOpenAsDefaultButton();
                setSizes();
                // Add the GUI elements to this file panel
                add(imagePreview);
                add(currDirField);
                add(dirSP);
                add(fileSP);
                add(open);
                // Validate the entire GUI
                validate();
            }
        });
    }

    private void setupCurrDirField(String startDir)
    {
        String dirName = startDir;

        // Make sure the directory includes a trailing "/"
        if (!dirName.endsWith(slash))
            dirName += slash;

        File[] roots =  File.listRoots();
        // Two entries come before the roots: index 0 holds the starting directory and index 1 the
        // home directory. With two roots the box holds four items.
        String[] rootStr = new String[roots.length + 2];
        rootStr[0] = dirName;
        rootStr[1] = System.getProperty("user.home") + slash;
        for(int rootCt = 0; rootCt < roots.length; rootCt++)
            rootStr[rootCt+2] = roots[rootCt].getAbsolutePath();
        currDirField = new JComboBox(rootStr);
        // The editor text is set explicitly so it shows the starting directory with its trailing
        // separator.
        currDirField.getEditor().setItem(dirName);
        currDirField.setEditable(true);
        currDirField.addActionListener(this);
        currDirField.setActionCommand(FilePanel.currDirS);
    }

    private void setListProps(JList list)
    {
        list.setVisibleRowCount(10);
        // The 19-character prototype fixes the cell width without measuring every entry.
        list.setPrototypeCellValue("1234567890123456789");
        list.addMouseListener(this);
    }

    public void setOpenAsDefaultButton()
    {
        parent.getRootPane().setDefaultButton(open);
    }

    private void setSizes()
    {
        // Every maximum width is capped at 200, so the vertical Box does not stretch these widgets
        // across the window.
        final Dimension fieldSize  = new Dimension(170,25);
        final Dimension maxSize    = new Dimension(200,300);

        final Dimension flSP_MIN   = new Dimension(150, 150);
        final Dimension flSP_PREF  = new Dimension(170, 180);
        final Dimension dlSP_MIN   = new Dimension(150, 100);
        final Dimension dlSP_PREF  = new Dimension(170, 130);

        // All children are left aligned because BoxLayout offsets children whose X alignments
        // differ.
        imagePreview.setAlignmentX(Component.LEFT_ALIGNMENT);

        currDirField.setAlignmentX(Component.LEFT_ALIGNMENT);
        currDirField.setMinimumSize(fieldSize);
        currDirField.setPreferredSize(fieldSize);
        currDirField.setMaximumSize(new Dimension(200,30));

        dirSP.setAlignmentX(Component.LEFT_ALIGNMENT);
        dirSP.setMinimumSize(dlSP_MIN);
        dirSP.setPreferredSize(dlSP_PREF);
        dirSP.setMaximumSize(maxSize);

        fileSP.setAlignmentX(Component.LEFT_ALIGNMENT);
        fileSP.setMinimumSize(flSP_MIN);
        fileSP.setPreferredSize(flSP_PREF);
        fileSP.setMaximumSize(maxSize);

        open.setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    private void readDir(String newDir)
    {
        // If we are in thumbnail view update the dir in the TVP
        if (tvp != null)
            tvp.setDir(newDir);

        Vector  fileNamesVector;     // list of names in current dir
        Vector  dirNamesVector;      // list of dir names in current dir
        fileNamesVector  = new Vector();
        dirNamesVector = new Vector();
        File dir  = new File(newDir);
        File[] contents = dir.listFiles();
        // listFiles returns null when the path is not a readable directory; both lists then keep
        // their old contents.
        if (contents == null)
            return;

        // Get files and directories that we care about
        Utils.getFilesAndDirs(new Boolean(properties.getProperty("useFileFilters")).booleanValue(),
                              contents, fileNamesVector, dirNamesVector);

        Collections.sort(fileNamesVector, String.CASE_INSENSITIVE_ORDER);
        Collections.sort(dirNamesVector, String.CASE_INSENSITIVE_ORDER);

        fileModel.clear();
        dirModel.clear();

        // The up entry is always first, even at a root, and dirListClicked recognises it by this
        // exact string.
        dirModel.addElement(FilePanel.dotDotS);

        int    numElts = dirNamesVector.size();
        for(int i = 0; i < numElts; i++)
            dirModel.addElement(dirNamesVector.get(i));

        numElts = fileNamesVector.size();
        for(int i = 0; i < numElts; i++)
        {
            fileModel.addElement(fileNamesVector.get(i));
        }

	if (createThumbsInBackground)
	{
	    // Only one background thread is ever started; later directories are queued on it with add.
	    if (tt == null)
	    {
		tt = new ThumbnailThread(fileNamesVector,
					 dir,
					 parent);
		tt.start();
	    }
	    else
		tt.add(fileNamesVector, dir);
	}
    }

    public void enablePreviews(boolean enabled)
    {
        if (enabled)
            fileList.addListSelectionListener(this);
        else
            fileList.removeListSelectionListener(this);
    }

    public void enableBackgroundThumbsCreation(boolean enabled)
    {
	createThumbsInBackground = enabled;
    }

    public ImagePreview getImagePreviewer()
    {
        return imagePreview;
    }

    // Sets the item in the currDirDfield. The current directory
    // is then set to this value and the directory list is updated
    // with the contents of this directory.
    public void setCurrDirItem(String path)
    {
        currDirField.getEditor().setItem(path);
        currDirAction(path);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        previewImage();
    }

    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();

        // Commands are told apart by their action command strings, not by the source component.
        if (command.equals(FilePanel.currDirS) )
            currDirAction(null);
        else if (command.equals(FilePanel.openS) )
            openAction();
        else if (command.equals(IVConstants.thumbnailViewS) )
            thumbnailViewAction();
    }

    private String getDir()
    {
        // A negative index means the text was typed rather than chosen, so the editor text is used
        // as it stands.
        if (currDirField.getSelectedIndex() < 0)
            currDir = (String)currDirField.getEditor().getItem();
        else
        {
            currDir = (String)currDirField.getSelectedItem();
            // A chosen item is copied into the editor because the other methods read the directory
            // from the editor text.
            currDirField.getEditor().setItem(currDir);
        }

        return currDir;
    }

    public String getCurrDir()
    {
        // Make sure the directory includes a trailing "/"
        if (!currDir.endsWith(slash))
            currDir += slash;

        return currDir;
    }

    /**
     * Lists the stored currDir, not whatever is typed in the combo box.
     */
    public void currDirAction()
    {
        // Make sure the directory includes a trailing "/"
        if (!currDir.endsWith(slash))
	{
            currDir += slash;
	    currDirField.getEditor().setItem(currDir);
	}
        readDir(currDir);
    }

    private void currDirAction(String currDir)
    {
        // Null means the directory is taken from the combo box. Either way the currDir field takes
        // the directory listed.
        if (currDir == null)
            currDir = getDir();

        // Make sure the directory includes a trailing "/"
        if (!currDir.endsWith(slash))
	{
            currDir += slash;
	    currDirField.getEditor().setItem(currDir);
	}
        this.currDir = currDir;
        readDir(currDir);
    }

    public void openAction()
    {
        Object[] filenameObjs = fileList.getSelectedValues();
        String[]  filenames = new String[filenameObjs.length];

        // File names are appended straight to the editor text, so that text must end with a
        // separator. With nothing selected, an empty array is passed on.
        String dir = (String)currDirField.getEditor().getItem();

        // Get the File objects of all of the selected images
        File[] files = new File[filenames.length];
        for(int i = 0; i < filenames.length; i++)
        {
            filenames[i] = dir + filenameObjs[i];
            files[i] = new File(filenames[i]);
        }
        // Now open the selected images
        parent.showImageAI(files);
    }

    private void thumbnailViewAction()
    {
        if (parent.getViewMenu().isThumbnailViewSelected())
        {
            if (tvp == null || !tvp.isConstructed())
            {
                tvp = new ThumbnailViewPane(parent, true);
                tvp.setDir(currDir);
            }
        }
        else
        {
            tvp.closeThumbsDialog();
            tvp = null;
        }
    }

    public void mouseEntered(MouseEvent event) {   }
    public void mouseExited(MouseEvent event)  {   }
    public void mousePressed(MouseEvent event) {   }
    public void mouseReleased(MouseEvent event){   }

    public void mouseClicked(MouseEvent event)
    {
        // The cast holds because setListProps adds this listener only to the two lists.
        JList jlist = (JList)event.getSource();

        int clickCt = event.getClickCount();

        if (clickCt == 2)
        {
            if (jlist == fileList)
            {
                // the user double clicked on an file in the file list
                // open an internal frame for this image
                openAction();
            }
        }
        else if (clickCt == 1 && jlist == dirList)
        {
            // the user single clicked a directory
            dirListClicked();
        }
    }

    private void dirListClicked()
    {
        String selected = (String)dirList.getSelectedValue();
        String dir      = (String)currDirField.getEditor().getItem();

        // An empty list, as for an unreadable starting directory, has nothing to select.
        if (selected == null)
            return;

        String newDir = null;
        if (selected.equals(dotDotS))
        {
            // User selected ".." (i.e., up a director)
            newDir = new File(dir).getParent();
            if (newDir != null && !newDir.endsWith(slash))
                newDir += slash;
        }
        else
        {
            // User selected some directory other than ".."
            newDir = dir + selected;
            if (!newDir.endsWith(slash))
                newDir += slash;
        }

        // Make sure a string was created, and that it names a directory that can be listed
        if (newDir != null && new File(newDir).list() != null)
        {
            currDir = newDir;
            System.out.println(currDir);
            readDir(newDir);
            currDirField.getEditor().setItem(newDir);
        }
    }

    private void previewImage()
    {
        String dir = (String)currDirField.getEditor().getItem();
        String name = (String)fileList.getSelectedValue();
        String filename = dir+name;
        if (name != null)
        {
            parent.setStatus(filename);
            imagePreview.updateImage(filename);
        }
    }
}
