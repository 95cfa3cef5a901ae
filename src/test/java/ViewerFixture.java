import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;

/**
 * Starts the viewer as its main method does, with user.home in a temporary folder, and finds its
 * windows and parts for the tests.
 */
abstract class ViewerFixture
{
  static File home;
  /** A folder of the home folder, holding a.png, 100x60 and red. */
  File images;

  @Before
  public void setUpHome() throws Exception
  {
    images = new File(newHome(), "images");
    image(images, "a.png", 100, 60, Color.RED);
  }

  /** A new home folder under target/, set as user.home. */
  static File newHome() throws Exception
  {
    new File("target").mkdirs();
    home = Files.createTempDirectory(new File("target").toPath(), "home").toFile()
      .getAbsoluteFile();
    System.setProperty("user.home", home.getPath());
    return home;
  }

  /** Starts a viewer through ImageViewer.main and returns it, once it shows. */
  static ImageViewer start(String... args) throws Exception
  {
    for (Frame f : Frame.getFrames())
      if (f instanceof ImageViewer)
        f.dispose();
    ImageViewer.main(args);
    for (Frame f : Frame.getFrames())
      if (f instanceof ImageViewer && f.isDisplayable())
      {
        waitFor(f::isShowing);
        onEdt(() -> { });
        return (ImageViewer)f;
      }
    throw new AssertionError("no viewer");
  }

  static Properties settings() throws Exception
  {
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(new File(home, ".jimageviewrc")))
    {
      p.load(in);
    }
    return p;
  }

  /** Starts a viewer once so that it writes its defaults, then changes the given keys. */
  static void setSettings(String... keyValues) throws Exception
  {
    if (!new File(home, ".jimageviewrc").exists())
      start().dispose();
    Properties p = settings();
    for (int i = 0; i < keyValues.length; i += 2)
      p.setProperty(keyValues[i], keyValues[i + 1]);
    try (FileOutputStream out = new FileOutputStream(new File(home, ".jimageviewrc")))
    {
      p.store(out, null);
    }
  }

  /** Writes a w x h image of one colour, in the format its extension names. */
  static File image(File dir, String name, int w, int h, Color c) throws Exception
  {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < w; x++)
      for (int y = 0; y < h; y++)
        image.setRGB(x, y, c.getRGB());
    return write(dir, name, image);
  }

  /** Writes a noisy w x h image close to colour c, so that it takes many bytes. */
  static File noisyImage(File dir, String name, int w, int h, Color c) throws Exception
  {
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Random random = new Random(1);
    for (int x = 0; x < w; x++)
      for (int y = 0; y < h; y++)
        image.setRGB(x, y, new Color(Math.min(255, c.getRed() + random.nextInt(30)),
          Math.min(255, c.getGreen() + random.nextInt(30)),
          Math.min(255, c.getBlue() + random.nextInt(30))).getRGB());
    return write(dir, name, image);
  }

  static File write(File dir, String name, BufferedImage image) throws Exception
  {
    dir.mkdirs();
    File file = new File(dir, name);
    String ext = Utils.getExtension(file);
    String format = ext.equals("jpg") ? "jpeg" : ext.equals("tif") ? "tiff" : ext;
    if (!ImageIO.write(image, format, file))
      throw new AssertionError("cannot write " + file);
    return file;
  }

  static void onEdt(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  /** Runs r later on the event thread, for actions that open a modal dialog. */
  static void later(Runnable r)
  {
    SwingUtilities.invokeLater(r);
  }

  static void waitFor(BooleanSupplier condition) throws Exception
  {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out");
      Thread.sleep(50);
    }
  }

  static <T> List<T> findAll(Container root, Class<T> type)
  {
    List<T> found = new ArrayList<>();
    for (Component c : root.getComponents())
    {
      if (type.isInstance(c))
        found.add(type.cast(c));
      if (c instanceof Container)
        found.addAll(findAll((Container)c, type));
    }
    return found;
  }

  static <T> T find(Container root, Class<T> type)
  {
    List<T> found = findAll(root, type);
    return found.isEmpty() ? null : found.get(0);
  }

  /** Waits for a showing window that holds a component of the given type. */
  static <T> T showing(Class<T> type) throws Exception
  {
    List<T> found = new ArrayList<>();
    waitFor(() ->
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && (type.isInstance(w) || find(w, type) != null))
        {
          found.add(type.isInstance(w) ? type.cast(w) : find(w, type));
          return true;
        }
      return false;
    });
    return found.get(0);
  }

  /** Waits for the modal chooser, selects the files and approves them. */
  static void choose(File... files) throws Exception
  {
    JFileChooser chooser = showing(JFileChooser.class);
    onEdt(() ->
    {
      if (files.length > 1)
        chooser.setSelectedFiles(files);
      else
        chooser.setSelectedFile(files[0]);
      chooser.approveSelection();
    });
  }

  /** Waits for a message box, closes it and returns its message. */
  static String closeMessage() throws Exception
  {
    JOptionPane pane = showing(JOptionPane.class);
    String message = String.valueOf(pane.getMessage());
    onEdt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
    return message;
  }

  static JDesktopPane desktop(ImageViewer viewer)
  {
    return find(viewer, JDesktopPane.class);
  }

  /** Waits until the desktop holds n frames and returns them. */
  static JInternalFrame[] frames(ImageViewer viewer, int n) throws Exception
  {
    waitFor(() -> desktop(viewer).getAllFrames().length == n);
    onEdt(() -> { });
    return desktop(viewer).getAllFrames();
  }

  /** The image a frame shows. */
  static BufferedImage shown(Container frame)
  {
    DisplayJAI display = find(frame, DisplayJAI.class);
    return (BufferedImage)display.getImage();
  }

  /** The width of the image a frame shows, or -1 while it shows none, as when it swaps images. */
  static int shownWidth(Container frame)
  {
    DisplayJAI display = find(frame, DisplayJAI.class);
    return (display == null) ? -1 : display.getImage().getWidth();
  }

  static JDialog dialog(String title) throws Exception
  {
    List<JDialog> found = new ArrayList<>();
    waitFor(() ->
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()))
          return found.add((JDialog)w);
      return false;
    });
    return found.get(0);
  }

  /** The item of the menu bar with the given text. */
  static JMenuItem menuItem(ImageViewer viewer, String text)
  {
    JMenuBar bar = viewer.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++)
      if (bar.getMenu(i) != null)
        for (Component c : bar.getMenu(i).getMenuComponents())
          if (c instanceof JMenuItem && ((JMenuItem)c).getText().equals(text))
            return (JMenuItem)c;
    throw new AssertionError(text);
  }

  /** What a file manager hands over when files are dropped. */
  static Transferable fileList(File... files)
  {
    return new Transferable()
    {
      public DataFlavor[] getTransferDataFlavors()
      {
        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
      }
      public boolean isDataFlavorSupported(DataFlavor flavor)
      {
        return flavor.equals(DataFlavor.javaFileListFlavor);
      }
      public Object getTransferData(DataFlavor flavor)
      {
        return Arrays.asList(files);
      }
    };
  }

  static JButton button(Container c, String text)
  {
    return findAll(c, JButton.class).stream().filter(b -> text.equals(b.getText()))
      .findFirst().get();
  }
}
