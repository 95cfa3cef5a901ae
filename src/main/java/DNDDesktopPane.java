import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.TransferHandler;

/**
 * The desktop pane that holds the image frames. Files dropped on it from a file manager open
 * through the viewer, a frame each.
 */
class DNDDesktopPane extends JDesktopPane
{
  private ImageViewer parent;

  public DNDDesktopPane(ImageViewer parent)
  {
    this.parent = parent;
    setTransferHandler(new TransferHandler()
    {
      public boolean canImport(TransferSupport support)
      {
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
      }

      public boolean importData(TransferSupport support)
      {
        if (!canImport(support))
          return false;
        try
        {
          List files = (List)support.getTransferable()
            .getTransferData(DataFlavor.javaFileListFlavor);
          parent.showImageAI((File[])files.toArray(new File[0]));
          return true;
        }
        catch (Exception e)
        {
          return false;
        }
      }
    });
  }
}
