/*
 * Loads one or more image files off the event thread using JAI's fileload operation, turns each
 * into a BufferedImage and passes it to the viewer on the Swing thread. The constructor used
 * decides the path: run sends a single file straight to openFile, or walks the vector or array
 * through openMultiFiles. openFile stops on any load error, and on success calls doOpen, which
 * builds and shows the internal frame. In multi-file mode the counter ct drives the progress
 * percentage.
 */
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Provides thread-based image loading.
 */
class ImageLoaderThread extends Thread
{
  private static final String FILELOAD = "fileload";
  private File file;            // File to be opened
  private ImageViewer iv;       // parent frame
  private boolean multiFiles;   // does this instance need to load more files?
  private int numFiles;         // number of files to load
  private int ct;               // counter for files loaded
  private File[] files=null;
  private Vector fileVector=null;

  public ImageLoaderThread(ImageViewer iv, Vector files)
  {
    super();
    this.iv = iv;
    fileVector=files;
    ct = 0;
    numFiles = fileVector.size();
    multiFiles = true;
  }
  public ImageLoaderThread(ImageViewer iv,File[] files)
  {
    super();
    this.iv=iv;
    this.files=files;
    ct=0;
    numFiles=files.length;
    multiFiles=true;
  }
  /**
   * This constructor leaves ct and numFiles at zero; they are only read when multiFiles is true.
   */
  public ImageLoaderThread(ImageViewer iv,File file)
  {
    this.iv=iv;
    this.file=file;
    multiFiles=false;
  }

  public void run()
  {
    if (multiFiles)
      openMultiFiles();
    else
      openFile(file);
  }

  private void openFile(File file)
  {
    final String filename=file.getAbsolutePath();

    iv.setStatus("Loading "+filename+"...");

    PlanarImage image=null;
    JScrollPane scrollPane=null;

    final MediaTracker loadTracker=new MediaTracker(iv);

    image=JAI.create(FILELOAD,filename);

    // extract BufferedImage from PlanarImage object.
    final BufferedImage bufferedImage;
    try
    {
      // Converting to a BufferedImage is where an unreadable or missing file first fails, so the
      // error is caught here.
      bufferedImage=image.getAsBufferedImage();
    }
    catch (Exception e)
    {
      iv.setStatus("Unable to open "+filename);
      return;
    }
    loadTracker.addImage(bufferedImage, 0);
    try
    {
      loadTracker.waitForID(0);
    }
    catch (InterruptedException ie)
    {
      return;
    }
    // No frame is opened if the tracker reports that any tracked image errored.
    if ((loadTracker.statusAll(false) & MediaTracker.ERRORED)!=0)
    {
      return;
    }
    final DisplayJAI displayImage=new DisplayJAI(bufferedImage);
    loadTracker.removeImage(bufferedImage, 0);

    scrollPane=new JScrollPane(displayImage);
    // Adds 40 pixels to each side length, so a 600x400 image asks for a 640x440 frame.
    final int width=bufferedImage.getWidth()+40;
    final int height=bufferedImage.getHeight()+40;

    doOpen(file,scrollPane,bufferedImage,width,height);
  }

  private void openMultiFiles()
  {
    int i;
    if (fileVector!=null)
    {
      for (i=0;i<fileVector.size();++i)
      {
        ++ct;
        openFile((File)fileVector.get(i));
      }
    }
    else
    {
      for (i=0;i<files.length;++i)
      {
        ++ct;
        openFile(files[i]);
      }
    }
  }
  private void doOpen(final File f,final JScrollPane scrollPane,
                    final BufferedImage bufferedImage,final int width,final int height)
  {
    // The frame is created and shown on the Swing event thread, because this method is called from
    // the loader thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // add a frame for displaying the image to the desktop pane
        // displayJAI's get scroll panes
        ImageInternalFrame imageInternalFrame=iv.addToFrame(scrollPane,f);
        // store original image in new internal frame
        imageInternalFrame.setImage(bufferedImage);
        iv.openFrame(imageInternalFrame,width,height);
        iv.setDefaultStatus();
        if (multiFiles)
        {
          // Multiplies before dividing so integer division does not truncate to zero: the 2nd of 3
          // files gives 200/3 = 66 percent.
          int percent=ct*100;
          percent/=numFiles;
          iv.setProgress(percent);
        }
      }
    });
  }
}
