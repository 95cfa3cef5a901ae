import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Scrollable three-column grid of thumbnail buttons, shown in its own frame. Most fields are
 * static, so the instance made by the public constructor and the worker made in setDir share the
 * panel, dir and frame; each worker keeps its own labels.
 */
class ThumbnailViewPane 
	extends JScrollPane
	implements ActionListener,FocusListener, MouseListener, Runnable
{
	private static String dir;

	static ImageViewer iv;
	private static boolean cacheThumbs;
	private static File dirFile;
	private static JPanel panel;
	private JButton[] labels;
   	private static ImagePreview preview;
    	private static Color selected;
   	private static Color unselected;
   	private static Dimension dimension;
   
	static JFrame thumbsDialog;
	private static JScrollPane scrollPane;
	static boolean constructed;

	// Used by the runnable thread
	private int i;
	private int ct;
	private ImageIcon icon;
	private String filename;
	private boolean added;
	private boolean movedLast;
	private JPanel ownPanel;

	public ThumbnailViewPane(ImageViewer iv, boolean cacheThumbs)
	{
		this.iv = iv;
		this.cacheThumbs = cacheThumbs;
		preview = new ImagePreview(this.iv);
		preview.enableThumbnailCaching(this.cacheThumbs);
		added = false;
		movedLast = false;
		ct = 0;
		selected = new Color(0, 0, 149);
		unselected = new Color(204, 204, 204);
		dimension = new Dimension(150,200);

		scrollPane = this;
		thumbsDialog = new JFrame("Thumbnail View");
		thumbsDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		thumbsDialog.setContentPane(this);
		thumbsDialog.pack();
		thumbsDialog.setSize(570, 300);
		URL url = ClassLoader.getSystemResource("icons/program.gif");
		Image icon = Toolkit.getDefaultToolkit().getImage(url);
		thumbsDialog.setIconImage(icon);
		thumbsDialog.addWindowListener(new WindowAdapter() 
			{
				// When the user closes the frame, the menu checkbox is cleared and thumbsDialog
				// becomes null. showThumbs checks for that null to stop partway through.
				public void windowClosing(WindowEvent e) 
				{
					ThumbnailViewPane.iv.getViewMenu().
						setThumbnailViewSelected(false);
					constructed = false;
					thumbsDialog = null;
				}
			}
		);
		thumbsDialog.setVisible(true);
		constructed = true;
	}

	private ThumbnailViewPane() 
	{
		// The worker fills the panel that setDir has just installed, and stops once another
		// replaces it.
		ownPanel = panel;
	}

	// A "getter" method
	// an isClosed method isn't needed since the field is set to null
	public boolean isConstructed() { return constructed; }
	
	public void setDir(String dir)
	{
		// dir must end with the separator, because actionPerformed builds each image path by
		// appending the button's tooltip to it.
		if(!dir.endsWith(ImageViewer.slashS))
		{
			dir = dir + ImageViewer.slashS;
		}

		this.dir = dir;

		// The first call installs a panel. Later calls swap in a fresh panel so the old thumbnails
		// disappear before the new ones are added.
		if(!added)
		{
			panel = new JPanel();
			panel.setLayout(new GridLayout(0,3,15,15));
			getViewport().add(panel);
			added = true;
		}
		else
		{
			JViewport vp = getViewport();
			vp.remove(panel);
			panel = new JPanel();
			panel.setLayout(new GridLayout(0,3,15,15));
			vp.add(panel);
		}
		panel.revalidate();

		// The private constructor leaves the static state alone. The worker therefore reads the
		// dir and panel set just above, and builds the thumbnails off the event thread.
		ThumbnailViewPane tvp = new ThumbnailViewPane();
		// This redraws itself
		Thread thr = new Thread(tvp);
		thr.start();
	}

	public String getDir()
	{
		return dir;
	}

	public File getDirAsFile()
	{
		return dirFile;
	}

	public void closeThumbsDialog()
	{
		thumbsDialog.setVisible(false);
		thumbsDialog.dispose();
		thumbsDialog = null;
	}

	public void run()
	{
		dirFile = new File(dir);
		showThumbs();
	}

	private void showThumbs() 
	{
		iv.setStatus("Creating Thumbnail View...");
		File files[] = dirFile.listFiles();
		Vector dirsAndFiles = new Vector();
		Utils.getFilesAndDirs(files, dirsAndFiles);
		Collections.sort(dirsAndFiles, String.CASE_INSENSITIVE_ORDER);

		int length = dirsAndFiles.size();
		// There is one slot per sorted entry, so labels[i] matches the entry's position. Entries
		// with no icon leave their slot null.
		labels = new JButton[length];

		for(i=0; i < length; i++) 
		{
			String filepath = (String)dirsAndFiles.elementAt(i);
			icon = preview.getImageIcon(filepath);
			if(icon != null) 
			{
				// If the user has closed the thumbnail dialog, or chosen another directory, while
				// it is still in progress
				if(thumbsDialog == null || panel != ownPanel)
				{
					iv.resetProgress();
					break;
				}

				// Keeps only the part after the last separator, for example "/a/b/c.jpg" gives
				// "c.jpg".
				filename = filepath.substring(filepath.lastIndexOf(ImageViewer.slashS)+1);

				doUpdate(
					new Runnable()
					{
						public void run()
						{
							try
							{
								labels[i] = new JButton(icon);
								setupLabel(labels[i], filename);

								JPanel xPanel = new JPanel();
								xPanel.setLayout(new BorderLayout());
								xPanel.add(labels[i], BorderLayout.NORTH);
								JLabel fnameLabel = new JLabel(filename);
								fnameLabel.setHorizontalAlignment(JLabel.CENTER);
								xPanel.add(fnameLabel, BorderLayout.SOUTH);
								xPanel.setBorder(BorderFactory.createEtchedBorder());
								xPanel.setBackground(unselected);
								ownPanel.add(xPanel);
								ownPanel.revalidate();
								scrollPane.revalidate();
								thumbsDialog.repaint();
								thumbsDialog.validate();
								 
								// Percent done. Multiplying before dividing keeps integer
								// precision: with i = 2 and length = 8, 300 / 8 gives 37.
								int fractionDone = (i+1)*100;
								iv.setProgress(fractionDone/length);
							}
							catch(Exception exc)
							{
								System.out.println("Error in adding thumbnail to thumbnail view pane");
							}
						}
					}
				);
			}
		}
		iv.setDefaultStatus();
	}

    // This method is used to update the contexts and issue
    // the run method above as an event on the Swing thread.
    private void doUpdate(Runnable r) 
	{
		try 
		{
			// Always does the update on the Swing thread
			SwingUtilities.invokeAndWait(r);

			// Call it instead of SwingUtilities.invokeLater so that
			// course of execution is paused until the runnable
			// has a look at the icon
		} 
		catch (InvocationTargetException e) 
		{
			System.err.println(e);
		} 
		catch (InterruptedException e) 
		{
			System.err.println(e);
		}
    }

	private void setupLabel(JButton button, String filename) 
	{
 	   button.setPreferredSize(dimension);
	   button.setHorizontalAlignment(SwingConstants.CENTER);
	   button.setOpaque(true);
	   // The tooltip holds the bare filename. actionPerformed also uses it to locate the image to
	   // open.
	   button.setToolTipText(filename);
	   button.addActionListener(this);
	   button.addFocusListener(this);
	   button.addMouseListener(this);
	   button.setBorder(BorderFactory.createEtchedBorder());
	   button.setBackground(unselected);
	 }
	   
    public void actionPerformed(ActionEvent e) 
	{
		JButton button = (JButton)e.getSource();
		String tip = button.getToolTipText();
		File file = new File(dir + tip);
		iv.showImageAI(file);
	}

	public void focusGained(FocusEvent e) 
	{
		JButton button = (JButton)e.getComponent();
		button.setBorder(BorderFactory.createLoweredBevelBorder());
		button.setBackground(selected);
	}
     
    public void focusLost(FocusEvent e) 
	{
		JButton button = (JButton)e.getComponent();
		button.setBorder(BorderFactory.createEtchedBorder());
		button.setBackground(unselected);
	}
	     
    public void mouseClicked(MouseEvent e) 
	{
	}
     
    /**
     * Entering or leaving a button moves focus to it. focusGained and focusLost then switch its
     * colours and border.
     */
    public void mouseEntered(MouseEvent e) 
	{
		JButton button = (JButton)e.getComponent();
		button.requestFocus();
	}
     
    public void mouseExited(MouseEvent e) 
	{
		JButton button = (JButton)e.getComponent();
		button.requestFocus();
	}
   
	public void mousePressed(MouseEvent e) 
	{
    	}
   	 
	public void mouseReleased(MouseEvent e) 
	{
    	}
}
