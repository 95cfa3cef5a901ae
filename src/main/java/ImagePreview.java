import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * ImagePreview.
 * JComponent subclass used for previewing the image file
 * in the current directory.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener
{
  // MAX_FILE_SIZE is max size in bytes for a file before
  // its thumbnail is used. Images of at most 6000 bytes are shown directly.
  public static final long MAX_FILE_SIZE=6000;
  /**
   * Cached thumbnails live in this hidden directory beside each image, under the image's own file
   * name.
   */
  public static final String THUMBNAIL_DIR=".jimageviewpics";
  private ImageIcon thumbnail=null;
  private File file=null;
  private int width;
  private ImageViewer parent;
  /**
   * Static, so each new ImagePreview replaces the Scale shared by all instances.
   */
  private static Scale scale;
  private ImageFilter imageFilter;
  private boolean cacheThumbnails;
  // should we already have created the image filter?
  private boolean imageFilterCreated = false;
  private boolean createThumbsInBackground;

  public ImagePreview(ImageViewer parent)
  {
    super();
    this.parent=parent;

    setMinimumSize(new Dimension(150,150));
    setPreferredSize(new Dimension(150,160));
    setMaximumSize(new Dimension(200,300));
    // Thumbnail target width, slightly narrower than the preferred component width.
    width=140;
    scale=new Scale(this.parent, true);
  }

  public ImagePreview(JFileChooser fc, ImageViewer parent)
  {
    super();
    this.parent=parent;

    setPreferredSize(new Dimension(150,160));
    fc.addPropertyChangeListener(this);
    width=140;
    scale=new Scale(this.parent,true);
  }

  /**
   * Setter for cacheThumbnails
   * @param cacheThumbnails    boolean.  Indicates whether or not thumbnails should be cached.
   */
  public void enableThumbnailCaching(boolean cacheThumbnails)
  {
    this.cacheThumbnails=cacheThumbnails;
  }

  /**
   * Setter for createThumbsInBackground
   * @param createThumbsInBackground    boolean.  Indicates whether or not thumbnails
   * should be created in the background.
   */
  public void enableBackgroundThumbsCreation(boolean createThumbsInBackground)
  {
    this.createThumbsInBackground=createThumbsInBackground;
  }

  /**
   * Return the ImageIcon of the file passed in, regardless
   * of whether or not the preview pane is showing.
   *
   * @param filePath     String representation of the path to the image
   * @return             ImageIcon representation of the image
   */
  public ImageIcon getImageIcon(String filePath)
  {
    ImageIcon ii=null;
    // Unlike updateImage, this loads whether or not the component is showing. It also changes the
    // file used by later paints.
    file=new File(filePath);
     
    ii=loadImage();
    if (ii==null)
      ii=loadImage();

    return ii;
  }

  /**
   * Update the image if the ImagePreview is showing.  If not showing, no need
   * to update.
   *
   * @param filePath    path of the new file for preview
   */
  public void updateImage(String filePath)
  {
    file=new File(filePath);
    if (isShowing())
    {
      loadImage();
      repaint();
    }
  }

  /**
   * Load the image to be previewed.
   */
  public ImageIcon loadImage()
  {
    String thumbPath;
    
    if (file==null)
      return null;
    // Files over 6000 bytes, or that need JAI, go through the thumbnail cache. A 5000-byte plain
    // image is loaded directly.
    if (file.length() > MAX_FILE_SIZE || Utils.requiresJAI(file))
    {
      File thumbnailFile;
      // With slashS as "/", dir/a.jpg maps to dir/.jimageviewpics/a.jpg.
      thumbPath=file.getParent()+ImageViewer.slashS+THUMBNAIL_DIR+ImageViewer.slashS+file.getName();
      thumbnailFile=new File(thumbPath);
      // if thumbnail exists, use it
      if (thumbnailFile.exists())
      {
        thumbnail=new ImageIcon(thumbPath);
        return thumbnail;
      }
      // if thumbnail doesn't exist, create it
      else
      {
        // When caching is off, or thumbnail creation throws, this falls through to loading the
        // full image.
        if (cacheThumbnails)
        {
          try
          {
            thumbPath=scale.createThumbnail(file,thumbnailFile,width);
            if (thumbPath==null)
            {
              ImageViewer.setStatusStatic("Could not load thumbnail");
              return null;
            }
            else
            {
                thumbnail=new ImageIcon(thumbPath);
            }
            return thumbnail;
          }
          catch (Exception e)
          {
          }
        }
     }
    }

    // no such thumbnail.  Use image (might be very large)
    ImageIcon tempIcon=new ImageIcon(file.getPath());
    // use scaled image if width is too big
    if (tempIcon.getIconWidth()>width)
    {
      // A height of -1 keeps the aspect ratio, so 700x350 scales to 140x70.
      thumbnail=new ImageIcon(tempIcon.getImage().getScaledInstance(width,-1,Image.SCALE_DEFAULT));
    }
    // use image at scale 1x
    else
    {
      thumbnail=tempIcon;
    }

    return thumbnail;
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    String propertyName=e.getPropertyName();
    if (propertyName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
    {
      // A null new value makes loadImage return null and keeps the previous thumbnail.
      file=(File)e.getNewValue();
      if (isShowing())
      {
        loadImage();
        repaint();
      }
    }
  }

  public void paintComponent(Graphics g)
  {
    // Paints load lazily when no thumbnail has been produced yet.
    if (thumbnail==null)
    {
      loadImage();
    }

    if (thumbnail!=null)
    {
      // Centres the icon. When the icon is larger than the component, y is held at 0 and x at a
      // 5-pixel margin.
      int x=getWidth()/2-thumbnail.getIconWidth()/2;
      int y=getHeight()/2-thumbnail.getIconHeight()/2;

      if (y<0)
        y=0;
      if (x<5)
        // keep a small left margin
        x=5;
      thumbnail.paintIcon(this,g,x,y);
    }
  }
}
