/*
 * Scales the selected frame's image in the background as a SwingWorker: construct runs Scale.scale
 * off the event thread, and finished shows the result only when an image came back.
 */
import java.awt.image.BufferedImage;

class ImageScalerThread extends SwingWorker
{
  private BufferedImage bufferedImage;
  private ImageViewer iv;
  private String scaleString;
  private int zoom;
  private ImageInternalFrame selectedFrame;
  private static Scale scale;

  public ImageScalerThread(ImageViewer iv, ImageInternalFrame selectedFrame,
                           String scaleString, int zoom)
  {
    this.iv=iv;
    this.selectedFrame=selectedFrame;
    this.scaleString=scaleString;
    this.zoom=zoom;
    // Each new instance replaces the shared static Scale.
    scale=new Scale(iv,false);
  }

  public Object construct()
  {
    bufferedImage=scale.scale(scaleString,selectedFrame,zoom);
    return null;
  }

  public void finished()
  {
    if (bufferedImage!=null)
      scale.showScaledImage(bufferedImage,selectedFrame);
  }
}
