import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

/**
 * A list that files can be dropped on, adding their full paths to its DefaultListModel, and whose
 * selected entries the Delete key removes. Each of the three can be switched off; all start on.
 */
class DNDList extends JList
{
  private boolean dropable = true;
  private boolean canAdd = true;
  private boolean canRemove = true;

  public DNDList(ListModel model)
  {
    super(model);
    setTransferHandler(new TransferHandler()
    {
      public boolean canImport(TransferSupport support)
      {
        return dropable && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
      }

      public boolean importData(TransferSupport support)
      {
        if (!canImport(support))
          return false;
        try
        {
          List files = (List)support.getTransferable()
            .getTransferData(DataFlavor.javaFileListFlavor);
          if (canAdd)
          {
            for (int i = 0; i < files.size(); i++)
              ((DefaultListModel)getModel()).addElement(((File)files.get(i)).getPath());
          }
          return true;
        }
        catch (Exception e)
        {
          return false;
        }
      }
    });
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (canRemove && e.getKeyCode() == KeyEvent.VK_DELETE)
        {
          int[] selected = getSelectedIndices();
          // From the last down, so the earlier indices stay valid.
          for (int i = selected.length - 1; i >= 0; i--)
            ((DefaultListModel)getModel()).remove(selected[i]);
        }
      }
    });
  }

  public void setDropable(boolean dropable)
  {
    this.dropable = dropable;
  }

  public void setCanAdd(boolean canAdd)
  {
    this.canAdd = canAdd;
  }

  public void setCanRemove(boolean canRemove)
  {
    this.canRemove = canRemove;
  }
}
