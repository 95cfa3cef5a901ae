import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Saves the selected frame's image through a save chooser, in the format its extension names.
 * The chooser is built once, from the same settings as the viewer's open chooser, and reused.
 */
class SaveDialog
{
  private ImageViewer parent;
  private JFileChooser fileChooser;

  public SaveDialog(ImageViewer parent, String imageDir, boolean useFileFilters,
                    boolean useFileTypeIcons, boolean previewImages)
  {
    this.parent = parent;
    fileChooser = new JFileChooser(imageDir);
    if (useFileFilters)
      fileChooser.addChoosableFileFilter(new ImageFilter());
    if (useFileTypeIcons)
      fileChooser.setFileView(new ImageFileView());
    if (previewImages)
    {
      ImagePreview ip = new ImagePreview(fileChooser, parent);
      fileChooser.setAccessory(ip);
      ip.enableThumbnailCaching(parent.getProp(PropertiesConstants.cacheThumbsS));
      ip.enableBackgroundThumbsCreation(
        parent.getProp(PropertiesConstants.createThumbsInBackgroundS));
    }
  }

  /**
   * Does nothing when no frame is selected. A name whose extension is not jpg, jpeg, png, bmp,
   * tif or tiff is refused and nothing is written.
   */
  public void show()
  {
    ImageInternalFrame frame = parent.getSelectedFrame();
    if (frame == null)
      return;
    fileChooser.setSelectedFile(new File(frame.getFilename()));
    if (fileChooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
      return;

    File file = fileChooser.getSelectedFile();
    String ext = Utils.getExtension(file);
    String format = null;
    if ("jpg".equals(ext) || "jpeg".equals(ext))
      format = "JPEG";
    else if ("png".equals(ext))
      format = "PNG";
    else if ("bmp".equals(ext))
      format = "BMP";
    else if ("tif".equals(ext) || "tiff".equals(ext))
      format = "TIFF";

    if (format == null)
    {
      JOptionPane.showMessageDialog(parent,
        "Images can be saved as .jpg, .jpeg, .png, .bmp, .tif or .tiff only.",
        "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    ImageWriter.save(format, file.getPath(), frame.getImage());
    frame.setSaved(true);
  }
}
