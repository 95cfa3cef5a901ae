/*
 * Tests File > Save from end to end with the ViewerFixture helpers. setUp writes a
 * half-transparent 100x60 PNG, opens it in a viewer and waits for its single frame. Each save then
 * opens the chooser, checks that it proposes the frame's own file, and picks a target. The result
 * is checked through the status line, the file written to disk, or the error message.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import org.junit.Before;
import org.junit.Test;

/**
 * File > Save: the save chooser and the formats its extensions name.
 */
public class SaveTest extends ViewerFixture
{
  private ImageViewer viewer;

  @Before
  public void setUp() throws Exception
  {
    // Half transparent, so JPEG and BMP must drop the alpha.
    BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_ARGB);
    for (int x = 0; x < 100; x++)
      for (int y = 0; y < 60; y++)
        image.setRGB(x, y, 0x80ff0000);
    write(images, "a.png", image);
    viewer = start(new File(images, "a.png").getPath());
    frames(viewer, 1);
  }

  private void saveAs(File file) throws Exception
  {
    later(viewer::saveAction);
    // SaveDialog.show preselects the frame's filename, so the chooser must start on a.png.
    assertEquals(new File(images, "a.png"), showing(JFileChooser.class).getSelectedFile());
    choose(file);
  }

  @Test
  public void savesInTheFormatOfTheExtension() throws Exception
  {
    for (String name : new String[] {"out.jpg", "out.png", "out.bmp", "out.tif"})
    {
      File file = new File(images, name);
      saveAs(file);
      waitFor(() -> viewer.getStatus().equals("  " + file.getPath() + " saved"));
      BufferedImage read = ImageIO.read(file);
      assertEquals(name, 100, read.getWidth());
      assertEquals(name, 60, read.getHeight());
    }
    // A successful save marks the frame as saved.
    assertTrue(viewer.getSelectedFrame().isSaved());

    // A palette image is written to TIFF as RGB, which other programs can read.
    BufferedImage palette = new BufferedImage(100, 60, BufferedImage.TYPE_BYTE_BINARY,
      new IndexColorModel(1, 2, new byte[] {-1, 0}, new byte[] {0, 0}, new byte[] {0, -1}));
    // Index 0 of the palette is red (-1 is 255 as an unsigned byte) and index 1 is blue. A new
    // binary image is all index 0, so the pixel read back from the TIFF must be opaque red,
    // 0xffff0000.
    viewer.showImageAI(write(images, "p.png", palette));
    frames(viewer, 2);
    later(viewer::saveAction);
    choose(new File(images, "p.tif"));
    waitFor(() -> viewer.getStatus().endsWith("p.tif saved"));
    BufferedImage read = ImageIO.read(new File(images, "p.tif"));
    assertFalse(read.getColorModel() instanceof IndexColorModel);
    assertEquals(0xffff0000, read.getRGB(50, 30));
  }

  @Test
  public void unknownExtensionsAndMissingFoldersAreRefused() throws Exception
  {
    File xyz = new File(images, "out.xyz");
    saveAs(xyz);
    // SaveDialog's error dialog names the allowed extensions, and nothing is written.
    assertTrue(closeMessage().contains(".jpg"));
    assertFalse(xyz.exists());

    // The folder "missing" does not exist; this failure shows on the status line rather than in a
    // dialog.
    File nowhere = new File(images, "missing/out.png");
    saveAs(nowhere);
    waitFor(() -> viewer.getStatus().equals("  Unable to save " + nowhere.getPath()));
  }
}
