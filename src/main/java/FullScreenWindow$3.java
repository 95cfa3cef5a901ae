import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FullScreenWindow$3 extends MouseAdapter
{
  private final FullScreenWindow window_;

  FullScreenWindow$3(FullScreenWindow window)
  {
    window_ = window;
  }

  public void mousePressed(MouseEvent e)
  {
    this.window_.setVisible(false);
    // The timer is stopped so no further ticks load images into the disposed window.
    this.window_.timer.stop();
    this.window_.dispose();
  }
}
