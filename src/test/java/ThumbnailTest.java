/*
 * Checks the thumbnails written under a folder's .jimageviewpics directory, the preview the file
 * panel paints for a selected file, and the separate Thumbnail View window. Noisy test images take
 * many bytes on disk, and solid ones few. Results are read from the cache files' bytes through
 * ImageIcon or from components found in the window tree. waitFor polls because the thumbnails are
 * made by a ThumbnailThread while the test runs.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Test;

/**
 * The thumbnail cache, the file panel's preview and the Thumbnail View window.
 */
public class ThumbnailTest extends ViewerFixture
{
  private File cache;

  @Before
  public void setUp() throws Exception
  {
    cache = new File(images, ".jimageviewpics");
  }

  @Test
  public void listingAFolderFillsItsThumbnailCache() throws Exception
  {
    // big.png, c.bmp and d.tif must each get a cached thumbnail. small.png must not, and the
    // existing kept.png entry must be left as it is.
    noisyImage(images, "big.png", 300, 200, Color.RED);
    image(images, "small.png", 50, 50, Color.RED);
    image(images, "c.bmp", 30, 20, Color.GREEN);
    image(images, "d.tif", 40, 20, Color.GREEN);
    noisyImage(images, "kept.png", 300, 200, Color.RED);
    byte[] kept = bytes(image(cache, "kept.png", 10, 10, Color.BLUE));
    setSettings("imageDir", images.getPath());
    ImageViewer viewer = start();

    for (String name : new String[] {"big.png", "c.bmp", "d.tif"})
      waitFor(() -> new ImageIcon(bytes(new File(cache, name))).getIconWidth() > 0);
    // 300x200 scales to 140 wide and 200*140/300 = 93.3, so 93 high; the 30- and 40-wide images
    // keep their width.
    assertEquals(140, new ImageIcon(bytes(new File(cache, "big.png"))).getIconWidth());
    assertEquals(93, new ImageIcon(bytes(new File(cache, "big.png"))).getIconHeight());
    assertEquals(30, new ImageIcon(bytes(new File(cache, "c.bmp"))).getIconWidth());
    assertEquals(40, new ImageIcon(bytes(new File(cache, "d.tif"))).getIconWidth());
    // Gives the thread time to write anything it would before the absence of small.png and the
    // unchanged kept.png are checked.
    Thread.sleep(300);
    assertFalse(new File(cache, "small.png").exists());
    assertArrayEquals(kept, bytes(new File(cache, "kept.png")));

    // The thread sleeps while its queue is empty, and wakes for the next folder listed.
    Thread thread = Thread.getAllStackTraces().keySet().stream()
      .filter(t -> t instanceof ThumbnailThread && t.isAlive()).findFirst().get();
    // The thread waits before the new folder is listed, so the 140-wide sub/big.png thumbnail
    // shows that the listing woke it.
    waitFor(() -> thread.getState() == Thread.State.WAITING);
    File sub = new File(images, "sub");
    noisyImage(sub, "big.png", 300, 200, Color.RED);
    onEdt(() -> find(viewer, FilePanel.class).setCurrDirItem(sub.getPath()));
    waitFor(() -> new ImageIcon(bytes(new File(sub, ".jimageviewpics/big.png"))).getIconWidth() == 140);
  }

  // Read anew each time: ImageIcon(String) keeps what it once failed to load.
  private static byte[] bytes(File file)
  {
    try
    {
      return Files.readAllBytes(file.toPath());
    }
    catch (java.io.IOException e)
    {
      // A missing or unreadable file gives an empty array, so the ImageIcon has no positive width
      // and the waits above keep polling.
      return new byte[0];
    }
  }

  private static void assertColour(Color expected, int rgb)
  {
    Color c = new Color(rgb);
    // Each channel may differ by under 40, which leaves room for the noise and JPEG loss of the
    // test images.
    assertTrue(c.toString(), Math.abs(c.getRed() - expected.getRed()) < 40
      && Math.abs(c.getGreen() - expected.getGreen()) < 40
      && Math.abs(c.getBlue() - expected.getBlue()) < 40);
  }

  private int previewCentre(ImageViewer viewer, String name) throws Exception
  {
    waitFor(() -> find(viewer, DNDList.class) != null);
    DNDList files = find(viewer, DNDList.class);
    ImagePreview preview = find(viewer, ImagePreview.class);
    // Selection and painting run in one event-thread task, into this offscreen image; the pixel at
    // the preview's centre is read after that task returns.
    BufferedImage shot = new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB);
    onEdt(() ->
    {
      files.setSelectedValue(name, false);
      preview.paint(shot.getGraphics());
    });
    return shot.getRGB(preview.getWidth() / 2, preview.getHeight() / 2);
  }

  @Test
  public void previewsComeFromTheCacheOrFromTheImage() throws Exception
  {
    noisyImage(images, "big.jpg", 300, 200, Color.RED);
    // A blue cache entry for the red big.jpg, so a blue centre shows that the preview took the
    // cached thumbnail and not the image.
    image(cache, "big.jpg", 140, 93, Color.BLUE);
    image(images, "c.bmp", 30, 20, Color.GREEN);
    setSettings("imageDir", images.getPath());
    ImageViewer viewer = start();
    waitFor(() -> new ImageIcon(bytes(new File(cache, "c.bmp"))).getIconWidth() > 0);
    assertColour(Color.BLUE, previewCentre(viewer, "big.jpg"));
    assertColour(Color.GREEN, previewCentre(viewer, "c.bmp"));

    File other = new File(newHome(), "images");
    noisyImage(other, "big.jpg", 300, 200, Color.RED);
    // In a new home with caching and background thumbnails off, the preview must come from the red
    // image and no cache directory may appear.
    setSettings("imageDir", other.getPath(), "cacheThumbs", "false",
                "createThumbsInBackground", "false");
    assertColour(Color.RED, previewCentre(start(), "big.jpg"));
    assertFalse(new File(other, ".jimageviewpics").exists());
  }

  private static JFrame thumbnailView()
  {
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && "Thumbnail View".equals(f.getTitle()))
        return (JFrame)f;
    return null;
  }

  /**
   * Names of the thumbnail buttons, taken from their tooltips in component order; buttons without
   * an ImageIcon are left out.
   */
  private static List<String> thumbnails()
  {
    return findAll(thumbnailView(), JButton.class).stream()
      .filter(b -> b.getIcon() instanceof ImageIcon).map(JButton::getToolTipText)
      .collect(Collectors.toList());
  }

  @Test
  public void thumbnailViewShowsTheFolderAndOpensImages() throws Exception
  {
    image(images, "b.bmp", 30, 20, Color.GREEN);
    image(new File(images, "sub"), "c.png", 50, 50, Color.BLUE);
    setSettings("imageDir", images.getPath(), "createThumbsInBackground", "false");
    ImageViewer viewer = start();
    waitFor(() -> find(viewer, DNDList.class) != null);
    JMenuItem item = menuItem(viewer, "Thumbnail View");
    onEdt(item::doClick);
    waitFor(() -> thumbnailView() != null);
    waitFor(() -> thumbnails().size() == 2);
    assertEquals(List.of("a.png", "b.bmp"), thumbnails());

    onEdt(() -> findAll(thumbnailView(), JButton.class).stream()
      .filter(b -> "a.png".equals(b.getToolTipText())).findFirst().get().doClick());
    assertEquals(new File(images, "a.png").getPath(), frames(viewer, 1)[0].getTitle());

    // The folder list is the panel's JList that is not the file list.
    JList dirs = findAll(find(viewer, FilePanel.class), JList.class).stream()
      .filter(l -> !(l instanceof DNDList)).findFirst().get();
    onEdt(() ->
    {
      dirs.setSelectedValue("sub", false);
      // The selection is made first, then a click is sent to the list itself, and the view must
      // follow it to sub's images.
      dirs.dispatchEvent(new java.awt.event.MouseEvent(dirs, java.awt.event.MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, 5, 25, 1, false));
    });
    waitFor(() -> thumbnails().equals(List.of("c.png")));

    // A folder chosen while another is still being drawn shows its own images alone.
    List<String> tiny = new java.util.ArrayList<>();
    for (int n = 0; n < 10; n++)
    {
      noisyImage(new File(images, "slow"), "s" + n + ".png", 600, 400, Color.RED);
      tiny.add(image(new File(images, "tiny"), "t" + n + ".png", 10, 10, Color.BLUE).getName());
    }
    FilePanel panel = find(viewer, FilePanel.class);
    onEdt(() -> panel.setCurrDirItem(new File(images, "slow").getPath()));
    // Switches to tiny once the first slow thumbnail appears, while the large slow images are
    // still being drawn.
    waitFor(() -> !thumbnails().isEmpty());
    onEdt(() -> panel.setCurrDirItem(new File(images, "tiny").getPath()));
    waitFor(() -> thumbnails().containsAll(tiny));
    // Waits until no thread is inside showThumbs, so no late slow thumbnail can be added after the
    // final check, which needs tiny exactly and in order.
    waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
      java.util.Arrays.stream(stack).anyMatch(f -> f.getMethodName().equals("showThumbs"))));
    assertEquals(tiny, thumbnails());

    // The menu item toggles the window: a second click hides it, and closing the window clears the
    // item's check mark.
    onEdt(item::doClick);
    assertNull(thumbnailView());
    onEdt(item::doClick);
    waitFor(() -> thumbnailView() != null);
    JFrame window = thumbnailView();
    onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    assertNull(thumbnailView());
    assertFalse(((JCheckBoxMenuItem)item).isSelected());
  }
}
