// Stand-in for Java Advanced Imaging, which no registry serves as a jar: only the "fileload"
// operation that this program uses, handing the reading to javax.imageio.
package javax.media.jai;

public final class JAI
{
  private JAI()
  {
  }

  /**
   * Every operation is taken as "fileload": param is the path of the image file. Nothing is read
   * until getAsBufferedImage is called.
   */
  public static PlanarImage create(String opName, Object param)
  {
    return new PlanarImage((String)param);
  }
}
