import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * OpenFrameList extends Vector.  This subclass is used for loading
 * open frames when the application exits abnormally.
 */
class OpenFrameList extends Vector
{
  private Properties properties;
  private String frames;
  private int ct;
  private int selectedFrameIndex;

  public OpenFrameList(Properties properties)
  {
    super();
    this.properties=properties;
    selectedFrameIndex=-1;
    ct=0;
    frames="";
  }

  /**
   * Overriding method so we can keep track of
   * the filenames of each open frame.
   *
   * @param isi                ImageInternalFrameObject
   * @see ImageInternalFrame
   */
  public void addElement(Object isi)
  {
    // Every addition appends the filename to the comma-separated list and rewrites the whole
    // properties file. That way the list survives an abnormal exit.
    super.addElement(isi);
    ++ct;

    if (frames.length()>0)
      frames+=",";
    frames+=((ImageInternalFrame)isi).getFilename();
    saveOpenFrameList();
  }

  /**
   * Set the properties after every addition to openFrameList
   * because the application might exit abnormally, and we
   * want to be able to load any reopen any open frames.
   */
  private void saveOpenFrameList()
  {
    properties.setProperty("openFrameList",frames);
    // avoid data corruption, but this saves to disk
    // on every addition/removal from this vector.
    FileOutputStream fos=null;
    try
    {
      // Rewrites the entire config file on every save. An I/O failure is only logged.
      fos=new FileOutputStream(ImageViewer.configFileWPath);
      // write the properties and any comments related to the property list.
      BufferedOutputStream out=new BufferedOutputStream(fos);
      properties.store(out,null);
      out.close();
      fos.close();
    }
    catch (IOException ex)
    {
      System.err.println("Open frame list could not be saved");
      try { if (fos!=null) fos.close(); } catch (IOException e) {}
    }
  }

  /**
   * Passing a String selects this overload rather than Vector.remove(Object). It edits only the
   * filename list and leaves the vector's elements unchanged.
   */
  public void remove(String filename)
  {
    StringBuffer fbs;
    int i;
    int endIndex;
    
    // Matches the first whole entry, with commas put around the list so that the first and last
    // entries have them too: "a,b,c" minus "b" gives "a,c", and minus "c" gives "a,b".
    String list=","+frames+",";
    if ((i=list.indexOf(","+filename+","))>-1)
    {
      fbs=new StringBuffer(list);
      endIndex=i+filename.length()+1;
      // get rid of the comma before the filename and the filename
      fbs.delete(i,endIndex);
      frames=fbs.substring(1,Math.max(1,fbs.length()-1));
      saveOpenFrameList();
    }
  }

  /**
   * Return the selected frame.
   *
   * @return                       selected frame, or null if none is selected
   */
  public ImageInternalFrame getSelectedFrame()
  {
    // -1 means no selection. The stored index is not shifted when elements are removed.
    if (selectedFrameIndex>-1)
      return (ImageInternalFrame)elementAt(selectedFrameIndex);
    return null;
  }

  /**
   * Selected the selected frame in the open frame list.
   *
   * @param index                  index in this's vector of selected frame.
   */
  public void setSelectedFrame(int index)
  {
    selectedFrameIndex=index;
  }
}
