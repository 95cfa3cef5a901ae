import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * The small window shown, centred on the screen, while ImageViewer builds its GUI: the text and a
 * progress bar from 0 to 100. ImageViewer hides and disposes of it.
 */
class SplashScreen extends JWindow
{
  private JProgressBar progressBar;

  public SplashScreen(String text)
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createRaisedBevelBorder());
    JLabel label = new JLabel(text, JLabel.CENTER);
    label.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
    progressBar = new JProgressBar(0, 100);
    panel.add(label, BorderLayout.CENTER);
    panel.add(progressBar, BorderLayout.SOUTH);
    setContentPane(panel);
    pack();
    setLocationRelativeTo(null);
    setVisible(true);
  }

  public void setValue(int value)
  {
    progressBar.setValue(value);
  }
}
