import java.awt.image.RenderedImage;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * ImageInternalFrame class extends the JInternalFrame class.
 * Each ImageInternalFrame has a filename property, as well
 * as a scaleFactor property, updated when the frame is scaled.
 */
class ImageInternalFrame extends JInternalFrame
{
  ImageViewer parent;
  String filename;
  String scaleFactor;  // current scale setting for image
  protected RenderedImage image;   // image shown in this frame
  private JScrollPane scrollPane;  // displays the image
  private boolean saved;           // if the image is not modified/saved, no need to save
  int index;                       // this internal frame's index

  /**
   * Builds a frame titled with the file path. The scale starts at "1x" and the image starts out
   * not saved.
   */
  public ImageInternalFrame(String filename, boolean resizable, boolean closable,
                            boolean maximizable, boolean iconifiable, int index,
                            ImageViewer parent)
  {
    super(filename, resizable, closable, maximizable, iconifiable);

    this.filename = filename;  // complete path to file
    this.parent = parent;
    this.index = index;
    System.out.println(this.index);
    // the first scaleFactor is 1x
    scaleFactor = "1x";
    saved = false;

    addInternalFrameListener(new InternalFrameAdapter()
    {
      // Tells the parent that this frame's filename is closing so the parent can update its
      // open-frame bookkeeping.
      public void internalFrameClosing(InternalFrameEvent e)
      {
        // remove filename if necessary
        parent.decrementOpenFrameCount(filename);
      }

      // Passes this frame's index and current scale to the parent on every activation. If
      // scaleFactor is not kept current through setScaleFactor, the parent receives a stale scale.
      public void internalFrameActivated(InternalFrameEvent e)
      {
        // update selected frame information (select scale menuitem)
        parent.updateSelectedFrame(index, scaleFactor);
      }
    });
  }

  /**
   * Set the scrollPane for the internal frame.
   *
   * @param scrollPane         scrollPane containing the displayJAI component
   */
  public void setScrollPane(JScrollPane scrollPane)
  {
    // Replaces whatever content pane the frame had before.
    this.scrollPane = scrollPane;
    // make the JScrollPane the contentPane for this
    // internal frame
    setContentPane(this.scrollPane);
  }

  /**
   *  Has the image been edited since last save?
   *
   *  @return                  the value of saved
   */
  public boolean isSaved()
  {
    return saved;
  }

  /**
   *  Set the saved variable
   *
   *  @param s                 boolean value to set instance variable saved
   */
  public void setSaved(boolean s)
  {
    saved = s;
  }


  /**
   * Gets the filename for this internal frame.
   *
   * @return                        the filename used for this frame
   */
  public String getFilename()
  {
    return filename;
  }

  /**
   * Return the image in question.
   *
   * @return                 original image
   */
  public RenderedImage getImage()
  {
    return image;
  }
  
  /**
   * Set the image in question.
   *
   *  @param image           the new image
   */
  public void setImage(RenderedImage image)
  {
    this.image = image;
  }

  public int getIndex()
  {
    return index;
  }

  /**
   * Return the current scale factor for this internal frame.
   *
   * @return                        String value, one of the available scale factors
   * @see Scale
   */
  public String getScaleFactor()
  {
    return scaleFactor;
  }

  /**
   * Set the current scale factor for this internal frame.
   *
   * @param sf                 scale factor
   */
  public void setScaleFactor(String sf)
  {
    scaleFactor = sf;
  }

  /**
   * Set the new size of the internal frame based on the parameters.
   *
   * @param                    width and height of image, and the frame
   */
  public void setIFrameSize(int width, int height, ImageInternalFrame imageInternalFrame)
  {
    // Sizes the frame passed in, not necessarily this one. Below 100 in either dimension gives
    // 100x100; otherwise width is capped at 700 and height at 500. For example, 900x300 becomes
    // 700x300, 650x600 becomes 650x500, and 50x800 becomes 100x100.
    if (width < IVConstants.minWidth || height < IVConstants.minHeight)
    {
      imageInternalFrame.setSize(IVConstants.minWidth, IVConstants.minHeight);
    }
    else if (width < IVConstants.maxWidth && height < IVConstants.maxHeight)
    {
      imageInternalFrame.setSize(width, height);
    }
    else if (width >= IVConstants.maxWidth && height >= IVConstants.maxHeight)
    {
      imageInternalFrame.setSize(IVConstants.maxWidth, IVConstants.maxHeight);
    }
    else if (width >= IVConstants.maxWidth)
    {
      imageInternalFrame.setSize(IVConstants.maxWidth, height);
    }
    else if (height >= IVConstants.maxHeight)
    {
      imageInternalFrame.setSize(width, IVConstants.maxHeight);
    }
  }
} // class ImageInternalFrame
