import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.swing.JScrollPane;

/**
 * Scales the images of the frames and makes the cached thumbnails. Scale factors are written as in
 * ImageViewer.scaleSizes, "Nx" or "A/Bx"; a decimal such as "1.5x" is taken too.
 */
class Scale
{
  private ImageViewer iv;

  /**
   * thumbnails is true where this Scale only makes thumbnails; both uses share every member.
   */
  public Scale(ImageViewer iv, boolean thumbnails)
  {
    this.iv = iv;
  }

  /**
   * Scales the frame's original image. zoom is one of IVConstants' codes: SCALE goes to
   * scaleString, ZOOM_IN and ZOOM_OUT step from the frame's factor (scaleString) to the next
   * larger or smaller entry of ImageViewer.scaleSizes, ZOOM_11 goes to "1x". Stores the new
   * factor in the frame and returns the scaled image, or null when there is nothing to scale to.
   */
  public BufferedImage scale(String scaleString, ImageInternalFrame frame, int zoom)
  {
    String factorS = scaleString;
    if (zoom == IVConstants.ZOOM_11)
      factorS = "1x";
    else if (zoom == IVConstants.ZOOM_IN || zoom == IVConstants.ZOOM_OUT)
    {
      factorS = step(parseFactor(scaleString), zoom);
      if (factorS == null)
      {
        iv.setStatus("Cannot zoom " + (zoom == IVConstants.ZOOM_IN ? "in" : "out")
                     + " any further");
        return null;
      }
    }

    double factor = parseFactor(factorS);
    if (factor <= 0)
    {
      iv.setStatus(scaleString + " is not a valid scale factor");
      return null;
    }
    RenderedImage image = frame.getImage();
    BufferedImage scaled = scaleImage(image,
      Math.max(1, (int)Math.round(image.getWidth() * factor)),
      Math.max(1, (int)Math.round(image.getHeight() * factor)));
    frame.setScaleFactor(factorS);
    return scaled;
  }

  /**
   * Returns the factor of "Nx", "A/Bx" or "1.5x", or -1 when the text is no positive factor.
   */
  private static double parseFactor(String s)
  {
    if (s == null || !(s = s.trim()).endsWith(IVConstants.xS))
      return -1;
    String body = s.substring(0, s.length() - 1);
    int slash = body.indexOf('/');
    try
    {
      double factor;
      if (slash < 0)
        factor = Double.parseDouble(body);
      else
        factor = Double.parseDouble(body.substring(0, slash))
          / Double.parseDouble(body.substring(slash + 1));
      return (factor > 0 && !Double.isInfinite(factor)) ? factor : -1;
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  /**
   * The entry of scaleSizes next above (ZOOM_IN) or below (ZOOM_OUT) the factor, or null.
   */
  private static String step(double factor, int zoom)
  {
    String next = null;
    double nextFactor = 0;
    for (int i = 0; i < ImageViewer.scaleSizes.length; i++)
    {
      double f = parseFactor(ImageViewer.scaleSizes[i]);
      boolean beyond = (zoom == IVConstants.ZOOM_IN) ? f > factor : f < factor;
      boolean closer = (zoom == IVConstants.ZOOM_IN) ? f < nextFactor : f > nextFactor;
      if (beyond && (next == null || closer))
      {
        next = ImageViewer.scaleSizes[i];
        nextFactor = f;
      }
    }
    return next;
  }

  /**
   * Draws the image at width x height, nearest neighbour when the viewer's scale type is 0 and
   * bilinear when it is 1.
   */
  private BufferedImage scaleImage(RenderedImage image, int width, int height)
  {
    int type = image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB
                                                : BufferedImage.TYPE_INT_RGB;
    BufferedImage scaled = new BufferedImage(width, height, type);
    Graphics2D g = scaled.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, (iv.getScaleType() == 0)
                       ? RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR
                       : RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawRenderedImage(image, AffineTransform.getScaleInstance(
      (double)width / image.getWidth(), (double)height / image.getHeight()));
    g.dispose();
    return scaled;
  }

  /**
   * Shows the scaled image in the frame and its factor in the scale box; with resizeOnScale the
   * frame takes the image's size. Runs on the event dispatch thread.
   */
  public void showScaledImage(BufferedImage image, ImageInternalFrame frame)
  {
    JScrollPane scrollPane = (JScrollPane)frame.getContentPane();
    scrollPane.setViewportView(new DisplayJAI(image));
    iv.getScaleChoice().getEditor().setItem(frame.getScaleFactor());
    if (iv.getProp(PropertiesConstants.resizeOnScaleS))
      frame.setIFrameSize(image.getWidth() + 40, image.getHeight() + 40, frame);
    scrollPane.revalidate();
    scrollPane.repaint();
  }

  /**
   * Writes the image, scaled down to width when it is wider, to thumbFile as a PNG, which
   * ImageIcon loads whatever the file's extension, and returns thumbFile's path. Creates the
   * thumbnail folder when it is missing. An image that cannot be read throws.
   */
  public String createThumbnail(File image, File thumbFile, int width) throws IOException
  {
    BufferedImage source = JAI.create("fileload", image.getAbsolutePath()).getAsBufferedImage();
    int thumbWidth = Math.min(width, source.getWidth());
    int thumbHeight = Math.max(1, (int)Math.round(
      (double)source.getHeight() * thumbWidth / source.getWidth()));
    BufferedImage thumb = scaleImage(source, thumbWidth, thumbHeight);

    File thumbDir = thumbFile.getParentFile();
    if (!thumbDir.exists())
      thumbDir.mkdirs();
    if (!ImageIO.write(thumb, "png", thumbFile))
      throw new IOException("Unable to write " + thumbFile);
    return thumbFile.getPath();
  }
}
