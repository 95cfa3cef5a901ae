import java.io.File;
import java.util.Collections;
import java.util.Vector;

/**
 * Helpers that sort the contents of a directory into images and folders. Image files are those
 * that ImageFilter accepts.
 */
class Utils
{
  private static final ImageFilter imageFilter = new ImageFilter();

  /**
   * Returns the lower-case extension of the file's name, or null when it has none.
   */
  public static String getExtension(File f)
  {
    String name = f.getName();
    int i = name.lastIndexOf('.');
    if (i > 0 && i < name.length() - 1)
      return name.substring(i + 1).toLowerCase();
    return null;
  }

  /**
   * BMP and TIFF files cannot be loaded by ImageIcon or the AWT toolkit, only through JAI.
   */
  public static boolean requiresJAI(File f)
  {
    String ext = getExtension(f);
    return "bmp".equals(ext) || "tif".equals(ext) || "tiff".equals(ext);
  }

  /**
   * Adds the bare names of the folders in contents to dirNames, and those of the files to
   * fileNames: only the image files when useFileFilters is true, every file otherwise.
   */
  public static void getFilesAndDirs(boolean useFileFilters, File[] contents,
                                     Vector fileNames, Vector dirNames)
  {
    for (int i = 0; i < contents.length; i++)
    {
      if (contents[i].isDirectory())
        dirNames.add(contents[i].getName());
      else if (!useFileFilters || imageFilter.accept(contents[i]))
        fileNames.add(contents[i].getName());
    }
  }

  /**
   * Adds the full paths of the image files among files to dirsAndFiles.
   */
  public static void getFilesAndDirs(File[] files, Vector dirsAndFiles)
  {
    for (int i = 0; i < files.length; i++)
    {
      if (!files[i].isDirectory() && imageFilter.accept(files[i]))
        dirsAndFiles.add(files[i].getPath());
    }
  }

  /**
   * Returns the bare names of the image files in dir, sorted as the file panel sorts them.
   */
  public static Vector getFiles(String dir)
  {
    Vector fileNames = new Vector();
    File[] contents = new File(dir).listFiles();
    if (contents != null)
      getFilesAndDirs(true, contents, fileNames, new Vector());
    Collections.sort(fileNames, String.CASE_INSENSITIVE_ORDER);
    return fileNames;
  }
}
