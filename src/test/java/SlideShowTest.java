/*
 * Tests the full-screen slide shows: the folder show from the menu, the two shows in the file
 * list's popup, and a custom show that is built, saved to the settings and replayed after a
 * restart. The images differ in width, so the sequence of shown widths tells which images played
 * and in what order. watch polls a FullScreenWindow until it closes, and clickToStop ends a show
 * early with a mouse press.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.Test;

/**
 * The folder slide show, the file list's popup menu and the custom slide show.
 */
public class SlideShowTest extends ViewerFixture
{
  @Before
  public void setUp() throws Exception
  {
    // a.png is 100 wide, b.png 80 and sub/c.png 60. The folder show's [100, 80] shows that it does
    // not enter sub.
    image(images, "b.png", 80, 40, Color.GREEN);
    image(new File(images, "sub"), "c.png", 60, 20, Color.BLUE);
  }

  /** Waits for a slide show and returns the widths of the images it showed, until it closed. */
  private static List<Integer> watch(FullScreenWindow window) throws Exception
  {
    List<Integer> widths = new ArrayList<>();
    while (window.isShowing())
    {
      int width = shownWidth(window);
      // Keeps only positive widths that differ from the last one, so the -1 seen while images swap
      // and repeated polls of one image add nothing.
      if (width > 0 && (widths.isEmpty() || widths.get(widths.size() - 1) != width))
        widths.add(width);
      Thread.sleep(20);
    }
    return widths;
  }

  private static void clickToStop(FullScreenWindow window) throws Exception
  {
    // The press is sent only once an image shows, so it lands on a running show; the checks after
    // it hold as soon as the event-thread task returns.
    waitFor(() -> find(window, DisplayJAI.class) != null);
    JScrollPane pane = window.scrollPane;
    onEdt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED,
      System.currentTimeMillis(), 0, 10, 10, 1, false)));
    assertFalse(window.isShowing());
    assertFalse(window.timer.isRunning());
  }

  @Test
  public void folderSlideShowShowsEachImageThenCloses() throws Exception
  {
    setSettings("imageDir", images.getPath(), "timerDelay", "1");
    ImageViewer viewer = start();
    onEdt(() -> menuItem(viewer, "Slide Show").doClick());
    FullScreenWindow window = showing(FullScreenWindow.class);
    // timerDelay 1 in the settings gives a 1000 ms delay.
    assertEquals(1000, window.getTimeDelay());
    assertEquals(List.of(100, 80), watch(window));

    onEdt(() -> menuItem(viewer, "Slide Show").doClick());
    clickToStop(showing(FullScreenWindow.class));
  }

  @Test
  public void fileListPopupPlaysTheFolderAndTheCustomShow() throws Exception
  {
    setSettings("imageDir", images.getPath(), "timerDelay", "1",
                "customShow", new File(images, "b.png").getPath());
    ImageViewer viewer = start();
    waitFor(() -> find(viewer, DNDList.class) != null);
    // The popup is found among the file list's mouse listeners; items[0] plays the folder and
    // items[1] the custom show.
    SlideShowPopupMenu popup = (SlideShowPopupMenu)Arrays.stream(
      find(viewer, DNDList.class).getMouseListeners())
      .filter(l -> l instanceof SlideShowPopupMenu).findFirst().get();
    JMenuItem[] items = findAll(popup, JMenuItem.class).toArray(new JMenuItem[0]);

    onEdt(items[0]::doClick);
    FullScreenWindow window = showing(FullScreenWindow.class);
    // The popup's folder show runs at 2000 ms although timerDelay is 1.
    assertEquals(2000, window.getTimeDelay());
    clickToStop(window);

    onEdt(items[1]::doClick);
    assertEquals(List.of(80), watch(showing(FullScreenWindow.class)));
  }

  @Test
  public void customSlideShowIsBuiltSavedAndPlayed() throws Exception
  {
    setSettings("imageDir", images.getPath(), "timerDelay", "1");
    ImageViewer viewer = start();
    onEdt(() -> menuItem(viewer, "Build Custom Slide Show...").doClick());
    SlideShowBuilder builder = showing(SlideShowBuilder.class);
    DNDList list = find(builder, DNDList.class);
    // Add... opens a modal chooser, which would block invokeAndWait, so the click is queued with
    // later and choose answers the chooser.
    later(() -> button(builder, "Add...").doClick());
    choose(new File(images, "a.png"), new File(images, "b.png"));
    File c = new File(images, "sub/c.png");
    onEdt(() -> list.getTransferHandler().importData(
      new TransferHandler.TransferSupport(list, fileList(c))));
    assertEquals(3, list.getModel().getSize());

    onEdt(() ->
    {
      // Removes the middle entry, b.png, by sending a Delete key press straight to the list's key
      // listeners, then saves in the same task.
      list.setSelectedIndex(1);
      KeyEvent delete = new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
                                     KeyEvent.CHAR_UNDEFINED);
      for (KeyListener l : list.getKeyListeners())
        l.keyPressed(delete);
      button(builder, "Save").doClick();
    });
    // The saved value joins the remaining paths with commas, in list order.
    String show = new File(images, "a.png").getPath() + "," + c.getPath();
    assertEquals(show, settings().getProperty("customShow"));
    assertFalse(builder.isShowing());

    // start disposes the first viewer; the new viewer's builder must find the two saved entries.
    ImageViewer restarted = start();
    onEdt(() -> menuItem(restarted, "Build Custom Slide Show...").doClick());
    SlideShowBuilder again = showing(SlideShowBuilder.class);
    assertEquals(2, find(again, DNDList.class).getModel().getSize());
    onEdt(() -> button(again, "Cancel").doClick());
    onEdt(() -> menuItem(restarted, "Play Custom Slide Show").doClick());
    assertEquals(List.of(100, 60), watch(showing(FullScreenWindow.class)));
  }
}
