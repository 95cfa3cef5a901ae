// Stand-in for Java Advanced Imaging, which no registry serves as a jar: an image file that is
// read with javax.imageio when it is asked for.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class PlanarImage
{
  private final String path;

  PlanarImage(String path)
  {
    this.path = path;
  }

  /**
   * Reads the file (GIF, JPEG, PNG, BMP, TIFF). A file that is missing or that no reader knows
   * throws UncheckedIOException.
   */
  public BufferedImage getAsBufferedImage()
  {
    try
    {
      BufferedImage image = ImageIO.read(new File(path));
      if (image == null)
        throw new IOException("No reader for " + path);
      return image;
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
