import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FullScreenWindow$4 extends KeyAdapter
{
  private final FullScreenWindow window_;

  FullScreenWindow$4(FullScreenWindow window)
  {
    window_ = window;
  }

  public void keyPressed(KeyEvent ke)
  {
    int keyCode = ke.getKeyCode();
    // 27 is the Escape key code. Any key stops the slideshow; Escape also hides it first.
    if (keyCode == 27)
    {
      this.window_.setVisible(false);
    }
    this.window_.timer.stop();
    this.window_.dispose();
  }
}
