import java.io.File;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * Gives image files a type description ("JPEG Image") and an icon of their type
 * (icons/jpegIcon.gif) in the file chooser. Other files get null, so the chooser's own
 * description and icon are used.
 */
class ImageFileView extends FileView
{
  private Hashtable icons = new Hashtable();

  // Maps an extension to its type; only files that ImageFilter accepts have one.
  private String getType(File f)
  {
    String ext = Utils.getExtension(f);
    if (f.isDirectory() || ext == null)
      return null;
    else if (ext.equals("jpg") || ext.equals("jpeg"))
      return "JPEG";
    else if (ext.equals("tif") || ext.equals("tiff"))
      return "TIFF";
    else if (ext.equals("gif") || ext.equals("png") || ext.equals("bmp"))
      return ext.toUpperCase();
    return null;
  }

  public String getTypeDescription(File f)
  {
    String type = getType(f);
    return (type == null) ? null : type + " Image";
  }

  public Icon getIcon(File f)
  {
    String type = getType(f);
    if (type == null)
      return null;
    if (!icons.containsKey(type))
      icons.put(type, new ImageIcon(ClassLoader.getSystemResource(
        "icons/" + type.toLowerCase() + "Icon.gif")));
    return (Icon)icons.get(type);
  }
}
