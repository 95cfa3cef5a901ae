import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FullScreenWindow$1 extends MouseAdapter
{
  private final FullScreenWindow window_;

  FullScreenWindow$1(FullScreenWindow window)
  {
    window_ = window;
  }

  public void mousePressed(MouseEvent e)
  {
    // A press hides the window and puts the scroll pane back into the frame before disposing of
    // it.
    this.window_.setVisible(false);

    this.window_.selectedFrame.setContentPane(this.window_.scrollPane);
    this.window_.selectedFrame.revalidate();
    this.window_.dispose();
  }
}
