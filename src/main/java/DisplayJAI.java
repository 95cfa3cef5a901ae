import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;

import javax.swing.JComponent;

/**
 * Shows an image at its own size, inside a frame's scroll pane or the full screen window. It has
 * no listeners of its own, so mouse input reaches the scroll pane's ViewPopupMenu.
 */
class DisplayJAI extends JComponent
{
  private RenderedImage image;

  public DisplayJAI(RenderedImage image)
  {
    this.image = image;
    setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
  }

  public RenderedImage getImage()
  {
    return image;
  }

  public void paintComponent(Graphics g)
  {
    ((Graphics2D)g).drawRenderedImage(image, new AffineTransform());
  }
}
