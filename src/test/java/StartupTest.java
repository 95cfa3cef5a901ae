/*
 * Starts the viewer in a fresh home folder for each test and checks what startup produces. That
 * covers the default settings and main window layout, a frame for each image named on the command
 * line or dropped on the desktop, and the status for an unreadable file. It also covers the frames
 * reopened from the last session. Two more tests drive the Preferences dialog, which checks its
 * fields before writing, and the About dialog's licence text. Settings are read back from the file
 * on disk, so the checks see what was written.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;

import org.junit.Test;

/**
 * The first start, opening images from the command line, by drop and from the last session, and
 * the Preferences and About dialogs.
 */
public class StartupTest extends ViewerFixture
{

  @Test
  public void firstStartWritesDefaultsAndOpensMainWindow() throws Exception
  {
    ImageViewer viewer = start();
    assertEquals("java", settings().getProperty("useJavaLF"));
    assertEquals(home.getPath(), settings().getProperty("imageDir"));
    assertEquals(6, viewer.getJMenuBar().getMenuCount() - 1);  // and the glue before Help
    assertNotNull(find(viewer, JToolBar.class));
    assertTrue(find(viewer, JSplitPane.class).getLeftComponent() instanceof FilePanel);
    assertEquals("  JImageView", viewer.getStatus());
  }

  @Test
  public void imagesOnTheCommandLineOpenAFrameEach() throws Exception
  {
    ImageViewer viewer = start(new File(images, "a.png").getPath());
    assertEquals(100, shown(frames(viewer, 1)[0]).getWidth());

    // Adds a JPEG, a BMP and a TIFF beside the PNG; the fixture's write maps jpg and tif to
    // ImageIO's jpeg and tiff format names.
    image(images, "b.jpg", 80, 40, Color.BLUE);
    image(images, "c.bmp", 70, 30, Color.GREEN);
    image(images, "d.tif", 60, 20, Color.YELLOW);
    viewer = start(new File(images, "a.png").getPath(), new File(images, "b.jpg").getPath(),
                   new File(images, "c.bmp").getPath(), new File(images, "d.tif").getPath());
    for (JInternalFrame frame : frames(viewer, 4))
    {
      String name = new File(frame.getTitle()).getName();
      // Titles hold full paths, so the file name picks the expected size. Each test image was made
      // 40 pixels less high than wide, so one width gives both sizes: 100x60, 80x40, 70x30, 60x20.
      int width = name.equals("a.png") ? 100 : name.equals("b.jpg") ? 80
        : name.equals("c.bmp") ? 70 : 60;
      assertEquals(name, width, shown(frame).getWidth());
      assertEquals(name, width - 40, shown(frame).getHeight());
    }
  }

  @Test
  public void unreadableFileIsReportedAndOpensNothing() throws Exception
  {
    File bad = new File(images, "bad.png");
    java.nio.file.Files.write(bad.toPath(), "not an image".getBytes());
    ImageViewer viewer = start(bad.getPath());
    waitFor(() -> viewer.getStatus().equals("  Unable to open " + bad.getPath()));
    // Gives a frame that opens late the time to appear before the count is checked.
    Thread.sleep(300);
    assertEquals(0, desktop(viewer).getAllFrames().length);
  }

  @Test
  public void droppedFilesOpen() throws Exception
  {
    image(images, "b.jpg", 80, 40, Color.BLUE);
    ImageViewer viewer = start();
    JDesktopPane desktop = desktop(viewer);
    // Drops a.png and b.jpg through the desktop's transfer handler, as a file manager would, and
    // importData must accept them.
    onEdt(() -> assertTrue(desktop.getTransferHandler().importData(
      new TransferHandler.TransferSupport(desktop,
        fileList(new File(images, "a.png"), new File(images, "b.jpg"))))));
    frames(viewer, 2);
  }

  @Test
  public void imagesOfTheLastSessionReopen() throws Exception
  {
    setSettings("openFromPrev", "true");
    image(images, "b.png", 50, 50, Color.BLUE);
    image(images, "c.png", 50, 50, Color.GREEN);
    List<String> paths = new java.util.ArrayList<>();
    for (String name : new String[] {"a.png", "b.png", "c.png"})
      paths.add(new File(images, name).getPath());
    ImageViewer viewer = start(paths.toArray(new String[0]));
    frames(viewer, 3);
    // The list holds the three paths and nothing before them.
    assertEquals(new java.util.HashSet<>(paths), new java.util.HashSet<>(
      List.of(settings().getProperty("openFrameList").split(","))));
    // File > Close takes the selected image off the list, and Close All the others.
    String closed = viewer.getSelectedFrame().getTitle();
    // Frame titles are the paths, so the selected frame's title is the path that must leave the
    // list.
    onEdt(() -> menuItem(viewer, "Close").doClick());
    paths.remove(closed);
    ImageViewer restarted = start();
    JInternalFrame[] reopened = frames(restarted, 2);
    assertEquals(new java.util.HashSet<>(paths), new java.util.HashSet<>(
      List.of(reopened[0].getTitle(), reopened[1].getTitle())));
    onEdt(() -> menuItem(restarted, "Close All").doClick());
    assertFalse(settings().getProperty("openFrameList").contains(".png"));
  }

  @Test
  public void preferencesSaveWritesAndApplies() throws Exception
  {
    ImageViewer viewer = start();
    onEdt(viewer::prefsAction);
    PrefsDialog prefs = showing(PrefsDialog.class);
    List<JTextField> fields = findAll(prefs, JTextField.class);  // folder, width, height
    JButton save = button(prefs, "Save");

    onEdt(() -> fields.get(1).setText("wide"));
    // The invalid width brings up a modal message box, so Save is queued with later, and
    // closeMessage reads and closes the box.
    later(save::doClick);
    assertEquals("Width is not a valid number.", closeMessage());
    // 730 is the width already in the settings, left as it was by the refused save.
    assertEquals("730", settings().getProperty("width"));

    onEdt(() ->
    {
      fields.get(1).setText("640");
      findAll(prefs, JRadioButton.class).stream()
        .filter(b -> b.getText().equals("Live")).findFirst().get().setSelected(true);
      // A valid save brings up no message, so it can run inside invokeAndWait.
      save.doClick();
    });
    assertEquals("640", settings().getProperty("width"));
    assertEquals("live", settings().getProperty("dragMode"));
    // Saving also applies the values: the window takes the new width and the desktop the live drag
    // mode.
    assertEquals(640, viewer.getWidth());
    assertEquals("live", desktop(viewer).getClientProperty("JDesktopPane.dragMode"));
  }

  @Test
  public void aboutShowsTheLicence() throws Exception
  {
    ImageViewer viewer = start();
    onEdt(viewer::aboutAction);
    JTextArea text = find(showing(JIVAboutDialog.class), JTextArea.class);
    assertTrue(text.getText().contains("GNU GENERAL PUBLIC LICENSE"));
    assertTrue(text.getText().contains("Version 2, June 1991"));
  }
}
