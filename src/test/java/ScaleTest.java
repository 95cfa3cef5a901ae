/*
 * Drives scaling through the View menu items, the editable scale box and the Scale dialog. Each
 * step checks the width of the image the frame shows and the text left in the box. Each test opens
 * the fixture's 100x60 a.png in one internal frame. The settings are written before start, so the
 * scale type and the resize option can be chosen per test.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;

import org.junit.Test;

/**
 * View > Scale..., Zoom In, Zoom Out, Zoom 1:1 and the scale box.
 */
public class ScaleTest extends ViewerFixture
{
  /**
   * Set by open and read by every helper below, so open must run first; a second open replaces
   * both with the new viewer's.
   */
  private ImageViewer viewer;
  private JInternalFrame frame;

  private void open(String... settings) throws Exception
  {
    setSettings(settings);
    viewer = start(new File(images, "a.png").getPath());
    frame = frames(viewer, 1)[0];
  }

  private void menu(String item, int width, String factor) throws Exception
  {
    onEdt(() -> menuItem(viewer, item).doClick());
    shows(width, factor);
  }

  private void box(String typed, int width, String factor) throws Exception
  {
    onEdt(() -> viewer.getScaleChoice().setSelectedItem(typed));
    shows(width, factor);
  }

  private void shows(int width, String factor) throws Exception
  {
    // Waits on the width because the frame may still show the old image. The empty event-thread
    // task then lets already queued events, such as the box update, run before the text is read.
    waitFor(() -> shownWidth(frame) == width);
    onEdt(() -> { });
    assertEquals(factor, viewer.getScaleChoice().getEditor().getItem());
  }

  private void refused(String typed, String status) throws Exception
  {
    onEdt(() -> viewer.getScaleChoice().setSelectedItem(typed));
    waitFor(() -> viewer.getStatus().equals("  " + status));
    // Refused input is only tried at 1x in these tests, so the width must stay 100.
    assertEquals(100, shown(frame).getWidth());
  }

  @Test
  public void zoomAndScaleFromTheMenusTheBoxAndTheDialog() throws Exception
  {
    open();
    menu("Zoom In", 200, "2x");
    assertEquals(120, shown(frame).getHeight());
    menu("Zoom Out", 100, "1x");
    menu("Zoom In", 200, "2x");
    menu("Zoom In", 300, "3x");
    menu("Zoom 1:1", 100, "1x");
    box("1/2x", 50, "1/2x");
    assertEquals(30, shown(frame).getHeight());
    box("1x", 100, "1x");

    onEdt(() -> menuItem(viewer, "Scale...").doClick());
    ScaleDialog dialog = showing(ScaleDialog.class);
    onEdt(() ->
    {
      find(dialog, JComboBox.class).setSelectedItem("1/2x");
      button(dialog, "OK").doClick();
    });
    shows(50, "1/2x");
    assertFalse(dialog.isVisible());

    box("1x", 100, "1x");
    refused("abc", "abc is not a valid scale factor");
    assertEquals("1x", ((ImageInternalFrame)frame).getScaleFactor());
  }

  @Test
  public void typedFactorsAndTheEndsOfTheList() throws Exception
  {
    open();
    box("5x", 500, "5x");
    // 100/8 is 12.5 and 60/8 is 7.5, shown as 13 and 8.
    box("1/8x", 13, "1/8x");
    assertEquals(8, shown(frame).getHeight());
    box("1.5x", 150, "1.5x");
    // From 1.5x, Zoom In goes to 2x here and Zoom Out goes to 1x below, the neighbouring list
    // entries.
    menu("Zoom In", 200, "2x");
    box("1.5x", 150, "1.5x");
    menu("Zoom Out", 100, "1x");
    for (String bad : new String[] {"0x", "-2x", "1/0x", "2", "x"})
      refused(bad, bad + " is not a valid scale factor");
    box("4x", 400, "4x");
    // 4x and 1/4x are the ends the menu steps reach, though a typed 5x was accepted beyond them.
    onEdt(() -> menuItem(viewer, "Zoom In").doClick());
    waitFor(() -> viewer.getStatus().equals("  Cannot zoom in any further"));
    box("1/4x", 25, "1/4x");
    onEdt(() -> menuItem(viewer, "Zoom Out").doClick());
    waitFor(() -> viewer.getStatus().equals("  Cannot zoom out any further"));
    assertEquals(25, shown(frame).getWidth());
  }

  private Set<Integer> coloursAfterZoom(String scaleType) throws Exception
  {
    // The left half is black and the right half white. Nearest scaling keeps just those two
    // colours along row 10, while blending adds greys where they meet.
    BufferedImage twoColours = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 10; x++)
      for (int y = 0; y < 10; y++)
        twoColours.setRGB(x, y, x < 5 ? 0x000000 : 0xffffff);
    write(images, "a.png", twoColours);
    open("scaleType", scaleType);
    menu("Zoom In", 20, "2x");
    Set<Integer> colours = new HashSet<>();
    BufferedImage zoomed = shown(frame);
    for (int x = 0; x < 20; x++)
      colours.add(zoomed.getRGB(x, 10));
    return colours;
  }

  @Test
  public void nearestKeepsTheColoursAndBilinearBlends() throws Exception
  {
    assertEquals(2, coloursAfterZoom("nearest").size());
    assertTrue(coloursAfterZoom("bilinear").size() > 2);
  }

  @Test
  public void framesTakeTheScaledSizeOnlyWhenAsked() throws Exception
  {
    open();
    menu("Zoom In", 200, "2x");
    assertEquals(new java.awt.Dimension(140, 100), frame.getSize());
    open("resizeOnScale", "true");
    menu("Zoom In", 200, "2x");
    // 240x160 is the 200x120 image plus 40 each way, the same margin that 140x100 leaves around
    // the 100x60 image.
    assertEquals(new java.awt.Dimension(240, 160), frame.getSize());
  }
}
