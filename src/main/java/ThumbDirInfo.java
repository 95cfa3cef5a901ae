import java.io.File;
import java.util.Vector;

/**
 * One folder queued for ThumbnailThread: the bare names of its images and the folder itself.
 */
class ThumbDirInfo
{
  private Vector fileNames;
  private File parentDir;

  public ThumbDirInfo(Vector fileNames, File parentDir)
  {
    this.fileNames = fileNames;
    this.parentDir = parentDir;
  }

  public Vector getFileNames()
  {
    return fileNames;
  }

  public File getParentDir()
  {
    return parentDir;
  }
}
