/*
 * Shows images in a borderless window the size of the whole screen, either one image taken from an
 * internal frame or a timed slide show. The single-image constructor loads the frame's file once
 * and hands mouse and key events to the supplied popup menu. The slide-show constructors start a
 * Swing Timer whose ticks call actionPerformed, which loads the next image by the index ct. The
 * images come either from a list of paths or from a directory listing, and the timer is stopped
 * and the window disposed when the list runs out. Each image is decoded with JAI's "fileload"
 * operation, wrapped in a new scroll pane and set as the content pane.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * FullScreenWindow
 *
 * This class is used to open an image window in full screen mode. The
 * constructors with the Vector and String as the last argument are for
 * opening the image window in SlideShow mode (i.e., multiple images).
 */
public class FullScreenWindow
    extends    JWindow
    implements ActionListener
{
    /**
     * Set only by the single-image constructor; the close listeners hand the full-screen pane to
     * this frame.
     */
    ImageInternalFrame selectedFrame;
    private JPanel contentPane;
    JScrollPane scrollPane;
    javax.swing.Timer timer;

    private Vector files, filenames;
    /**
     * Index of the next image to show; each tick that loads an image adds one.
     */
    private int ct;
    private int timeDelay;
    private String dirName;

    private ViewPopupMenu popup;

    /**
     * True means filenames holds whole paths; false means files holds entries that are joined onto
     * dirName.
     */
    private boolean custom;

    public FullScreenWindow(ImageInternalFrame selectedFrame,
                            ViewPopupMenu popup)
    {
        this.selectedFrame = selectedFrame;
        this.popup = popup;
        init();
    }

    private void init()
    {
        // Determine the screen dimensions
        Toolkit   toolkit     = Toolkit.getDefaultToolkit();
        Dimension screenSize  = toolkit.getScreenSize();
        // Set the frame to span the entire screen
        setSize( (int)screenSize.getWidth(), (int)screenSize.getHeight() );
        // Get the name of the image file
        String filename = selectedFrame.getFilename();
        loadImage(new File(filename), true);
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        // Focus lets the window's key listeners, the popup or StopShowOnKey, receive key presses.
        if (visible)
            requestFocus();
    }

    public FullScreenWindow(int timeDelay, Vector filenames)
    {
        this.ct = 0;
        this.timeDelay = timeDelay;
        this.filenames = filenames;
        this.custom = true;

        setup();

        timer = new javax.swing.Timer(this.timeDelay, this);
        timer.start();
    }

    public FullScreenWindow(int timeDelay, String dirName)
    {
        this.ct = 0;
        this.dirName = dirName;
        this.timeDelay = timeDelay;

        this.custom = false;
        setup();

        timer = new javax.swing.Timer(this.timeDelay, this);
        timer.start();

        this.files = Utils.getFiles(dirName);
    }

    public FullScreenWindow(String dirName)
    {
        this.ct = 0;
        this.dirName = dirName;
        this.custom = false;
        setup();

        // With no delay given, the slides change every 2000 ms.
        this.timeDelay = 2000;
        timer = new javax.swing.Timer(timeDelay, this);
        timer.start();

        this.files = Utils.getFiles(this.dirName);
    }

    private void setup()
    {
        // Determine the screen dimensions
        Toolkit   toolkit     = Toolkit.getDefaultToolkit();
        Dimension screenSize  = toolkit.getScreenSize();

        // Set the frame to span the entire screen
        setSize((int)screenSize.getWidth(), (int)screenSize.getHeight());
        // Any key stops the slide show.
        addKeyListener(new StopShowOnKey(this));
    }

    public int getTimeDelay()
    {
        return this.timeDelay;
    }

    /**
     * Only the field changes; the running timer keeps the delay it was built with.
     */
    public void setTimeDelay(int timeDelay)
    {
        this.timeDelay = timeDelay;
    }

    /**
     * setup loads nothing, so the first image appears only at the first tick, one delay after the
     * timer starts. With three names, ticks one to three show images and tick four ends the show.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (custom && filenames.size() > ct)
        {
            loadImage(new File((String)filenames.get(ct)), false);
            ct++;
        }
        else if (!custom && files.size() > ct)
        {
            // The entry is joined straight onto dirName, so the directory needs a trailing
            // separator: "/pics/" and "a.jpg" give "/pics/a.jpg", but "/pics" would give
            // "/picsa.jpg".
            File file = new File(dirName + files.get(ct));
            loadImage(file, false);
            ct++;
        }
        else
        {
            // Stopping the timer before dispose keeps later ticks from loading into a closed
            // window.
            timer.stop();
            setVisible(false);
            dispose();
        }
    }

    private void loadImage(File file, boolean addListeners)
    {
        // Use the JAI to open the selected image
        PlanarImage image = JAI.create("fileload", file.getAbsolutePath());
        BufferedImage bufferedImage = image.getAsBufferedImage();
        DisplayJAI jai = new DisplayJAI( bufferedImage );
        scrollPane = new JScrollPane(jai);

        // Only init passes true, so the popup's listeners are attached once, to the single image's
        // pane.
        if (addListeners)
        {
            // Let the popup menu handle mouse and key events
            scrollPane.addMouseListener(popup);
            scrollPane.addMouseMotionListener(popup);
            addKeyListener(popup);
            popup.enableFullScreenMode(this, selectedFrame);
        }
        else
            // A click on any image of a slide show stops it.
            scrollPane.addMouseListener(new StopShowOnPress(this));

        scrollPane.setToolTipText("Click to close");
        // Each call replaces the content pane with a fresh scroll pane, so the previous slide's
        // pane and its listener are dropped.
        setContentPane(scrollPane);
        validate();
    }

    /**
     * Hides the window, gives its scroll pane to selectedFrame as content and disposes. This needs
     * selectedFrame, which only the single-image constructor sets.
     */
    static class CloseOnPress extends MouseAdapter
    {
        private final FullScreenWindow window;

        CloseOnPress(FullScreenWindow window)
        {
            this.window = window;
        }

        public void mousePressed(MouseEvent e)
        {
            this.window.setVisible(false);

            this.window.selectedFrame.setContentPane(this.window.scrollPane);
            this.window.selectedFrame.revalidate();
            this.window.dispose();
        }
    }

    static class CloseOnKey extends KeyAdapter
    {
        private final FullScreenWindow window;

        CloseOnKey(FullScreenWindow window)
        {
            this.window = window;
        }

        public void keyPressed(KeyEvent ke)
        {
            int keyCode = ke.getKeyCode();
            // Only Escape hides the window first, but any key hands the pane back and disposes.
            if (keyCode == KeyEvent.VK_ESCAPE)
            {
                this.window.setVisible(false);
            }

            this.window.selectedFrame.setContentPane(this.window.scrollPane);
            this.window.selectedFrame.revalidate();
            this.window.dispose();
        }
    }

    /**
     * Uses timer, which only the slide-show constructors create.
     */
    static class StopShowOnPress extends MouseAdapter
    {
        private final FullScreenWindow window;

        StopShowOnPress(FullScreenWindow window)
        {
            this.window = window;
        }

        public void mousePressed(MouseEvent e)
        {
            this.window.setVisible(false);
            this.window.timer.stop();
            this.window.dispose();
        }
    }

    static class StopShowOnKey extends KeyAdapter
    {
        private final FullScreenWindow window;

        StopShowOnKey(FullScreenWindow window)
        {
            this.window = window;
        }

        public void keyPressed(KeyEvent ke)
        {
            int keyCode = ke.getKeyCode();
            // Any key stops the slideshow; Escape also hides it first.
            if (keyCode == KeyEvent.VK_ESCAPE)
            {
                this.window.setVisible(false);
            }
            this.window.timer.stop();
            this.window.dispose();
        }
    }
}
