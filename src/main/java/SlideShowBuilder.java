/*
 * The saved "customShow" value is split with ImageViewer.parseFileList into one DefaultListModel,
 * which the DNDList shows and edits. Drops, Add... and the Delete key all change that same model.
 * Save joins the model's entries back into the Properties object passed in and writes the whole
 * object to ImageViewer.configFileWPath before disposing. Cancel and closing the window dispose
 * without touching the properties.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The "Build Custom Slide Show" dialog: a list of full image paths, filled from the saved
 * "customShow" list. Add... and a drop add images, the Delete key removes the selected ones, and
 * Save stores the list under "customShow" in the rc file.
 */
class SlideShowBuilder extends JDialog implements ActionListener
{
  private ImageViewer parent;
  /**
   * This is the caller's own Properties object, so the new customShow value is visible to the
   * caller as soon as Save sets it, before the file is written.
   */
  private Properties properties;
  private DefaultListModel listModel;
  /**
   * Built on the first Add... and reused, so later Adds in this dialog start where the previous
   * one left off.
   */
  private JFileChooser fileChooser;

  static final String addS = "add";
  static final String saveS = "save";
  static final String cancelS = "cancel";

  public SlideShowBuilder(ImageViewer parent, Properties properties)
  {
    super(parent, "Build Custom Slide Show");
    this.parent = parent;
    this.properties = properties;

    listModel = new DefaultListModel();
    String customShow = properties.getProperty(PropertiesConstants.customShowS);
    // With no saved list the dialog opens empty.
    if (customShow != null)
    {
      Vector files = parent.parseFileList(customShow);
      for (int i = 0; i < files.size(); i++)
        listModel.addElement(files.get(i));
    }
    // DNDList starts with drop, add and remove all on, so the paths of dropped files go straight
    // into listModel.
    DNDList list = new DNDList(listModel);
    list.setVisibleRowCount(12);

    JPanel buttons = new JPanel();
    addButton(buttons, "Add...", addS);
    addButton(buttons, "Save", saveS);
    addButton(buttons, "Cancel", cancelS);

    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setSize(450, 300);
    setLocationRelativeTo(parent);
  }

  private void addButton(JPanel panel, String name, String command)
  {
    JButton button = new JButton(name);
    button.addActionListener(this);
    button.setActionCommand(command);
    panel.add(button);
  }

  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    if (command.equals(addS))
      addAction();
    else if (command.equals(saveS))
    {
      saveAction();
      // Disposes even when writing failed; in that case the only sign is the message on stderr,
      // and the new value still stays in properties.
      dispose();
    }
    else if (command.equals(cancelS))
      dispose();
  }

  private void addAction()
  {
    if (fileChooser == null)
    {
      // When imageDirS is not set, getProperty returns null and the chooser opens in the user's
      // default directory.
      fileChooser = new JFileChooser(properties.getProperty(PropertiesConstants.imageDirS));
      fileChooser.setMultiSelectionEnabled(true);
      fileChooser.addChoosableFileFilter(new ImageFilter());
    }
    if (fileChooser.showDialog(this, "Add") == JFileChooser.APPROVE_OPTION)
    {
      File[] files = fileChooser.getSelectedFiles();
      for (int i = 0; i < files.length; i++)
        listModel.addElement(files[i].getAbsolutePath());
    }
  }

  // Stores the list comma-separated and writes the properties as OpenFrameList does.
  private void saveAction()
  {
    StringBuffer show = new StringBuffer();
    for (int i = 0; i < listModel.size(); i++)
    {
      // For the entries a.jpg and b.png the stored value is "a.jpg,b.png".
      if (i > 0)
        show.append(",");
      show.append(listModel.get(i));
    }
    properties.setProperty(PropertiesConstants.customShowS, show.toString());
    try
    {
      FileOutputStream fos = new FileOutputStream(ImageViewer.configFileWPath);
      BufferedOutputStream out = new BufferedOutputStream(fos);
      // Every property is written, not just customShow, and the file is rewritten from scratch.
      properties.store(out, null);
      out.close();
      fos.close();
    }
    catch (IOException ex)
    {
      System.err.println("Custom slide show could not be saved");
    }
  }
}
