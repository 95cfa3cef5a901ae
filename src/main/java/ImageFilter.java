import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the image types the viewer opens: gif, jpg, jpeg, png, bmp, tif and tiff,
 * in any letter case.
 */
class ImageFilter extends FileFilter
{
  static final String[] extensions = {"gif", "jpg", "jpeg", "png", "bmp", "tif", "tiff"};

  public boolean accept(File f)
  {
    if (f.isDirectory())
      return true;
    String ext = Utils.getExtension(f);
    for (int i = 0; i < extensions.length; i++)
    {
      if (extensions[i].equals(ext))
        return true;
    }
    return false;
  }

  public String getDescription()
  {
    return "Images (*.gif, *.jpg, *.jpeg, *.png, *.bmp, *.tif, *.tiff)";
  }
}
