import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FullScreenWindow$2 extends KeyAdapter
{
  private final FullScreenWindow window_;

  FullScreenWindow$2(FullScreenWindow window)
  {
    window_ = window;
  }

  public void keyPressed(KeyEvent ke)
  {
    int keyCode = ke.getKeyCode();
    // 27 is the Escape key code. Only Escape hides the window first, but any key hands the pane
    // back and disposes.
    if (keyCode == 27)
    {
      this.window_.setVisible(false);
    }

    this.window_.selectedFrame.setContentPane(this.window_.scrollPane);
    this.window_.selectedFrame.revalidate();
    this.window_.dispose();
  }
}
