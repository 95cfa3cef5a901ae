/*
 * Both buttons end by hiding the dialog. OK reads the box again at click time and starts an
 * ImageScalerThread with IVConstants.SCALE for the frame selected at that moment, so the factor in
 * use is whatever was picked or typed when OK was pressed.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The "Scale" dialog: an editable box of ImageViewer.scaleSizes, set to the selected frame's
 * factor when shown. OK scales the selected frame to the chosen factor.
 */
class ScaleDialog extends JDialog implements ActionListener
{
  private ImageViewer parent;
  private JComboBox scaleBox;

  /**
   * actionPerformed tells the two buttons apart by these action commands.
   */
  static final String okS = "ok";
  static final String cancelS = "cancel";

  public ScaleDialog(ImageViewer parent)
  {
    super(parent, "Scale");
    this.parent = parent;

    scaleBox = new JComboBox(ImageViewer.scaleSizes);
    // Editable, so a factor missing from scaleSizes can be typed in as well as picked.
    scaleBox.setEditable(true);
    JPanel boxPanel = new JPanel();
    boxPanel.add(scaleBox);

    JPanel okp = new JPanel();
    JButton ok = new JButton("OK");
    ok.addActionListener(this);
    ok.setActionCommand(okS);
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(this);
    cancel.setActionCommand(cancelS);
    okp.add(ok);
    okp.add(cancel);

    getContentPane().add(boxPanel, BorderLayout.CENTER);
    getContentPane().add(okp, BorderLayout.SOUTH);
    // Enter pressed in the dialog triggers OK.
    getRootPane().setDefaultButton(ok);
    pack();
    setLocationRelativeTo(parent);
  }

  public void setVisible(boolean b)
  {
    ImageInternalFrame selectedFrame = parent.getSelectedFrame();
    // With no frame selected the box keeps the factor it showed last time.
    if (b && selectedFrame != null)
      scaleBox.setSelectedItem(selectedFrame.getScaleFactor());
    super.setVisible(b);
  }

  public void actionPerformed(ActionEvent e)
  {
    ImageInternalFrame selectedFrame = parent.getSelectedFrame();
    // With no frame selected, OK only hides the dialog.
    if (e.getActionCommand().equals(okS) && selectedFrame != null)
    {
      String scaleFactorS = (String)scaleBox.getSelectedItem();
      new ImageScalerThread(parent, selectedFrame, scaleFactorS, IVConstants.SCALE).start();
    }
    setVisible(false);
  }
}
