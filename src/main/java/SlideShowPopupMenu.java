import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu of the file panel's file list: plays the current folder or the custom slide show.
 */
class SlideShowPopupMenu extends JPopupMenu implements MouseListener
{
  private ImageViewer parent;
  private FilePanel filePanel;

  public SlideShowPopupMenu(ImageViewer parent, FilePanel filePanel)
  {
    this.parent = parent;
    this.filePanel = filePanel;

    JMenuItem item = new JMenuItem("Slide Show");
    item.addActionListener(new ReflectiveAction(this, "slideShowAction"));
    add(item);
    item = new JMenuItem("Play Custom Slide Show");
    item.addActionListener(new ReflectiveAction(parent, "playCustomSSAction"));
    add(item);
  }

  // Plays the current folder at the default 2 seconds an image.
  public void slideShowAction()
  {
    new FullScreenWindow(filePanel.getCurrDir()).setVisible(true);
  }

  // The popup trigger comes with the press or the release, depending on the platform.
  public void mousePressed(MouseEvent me)
  {
    if (me.isPopupTrigger())
      show(me.getComponent(), me.getX(), me.getY());
  }

  public void mouseReleased(MouseEvent me)
  {
    mousePressed(me);
  }

  public void mouseClicked(MouseEvent me)  {   }
  public void mouseEntered(MouseEvent me)  {   }
  public void mouseExited(MouseEvent me)   {   }
}
