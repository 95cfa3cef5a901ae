import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * JIVAboutDialog is used to display information about Jimageviewer
 */
class JIVAboutDialog extends JDialog
{
  public JIVAboutDialog(ImageViewer parent)
  {
    super(parent,"About");
    buildGUI();
    // A fixed size set after pack overrides the packed size.
    int width=600;
    int height=570;
    setSize(width,height);
    // center dialog
    Point parentLoc=parent.getLocationOnScreen(); 
    Dimension parentSize=parent.getSize(); 
    Rectangle parentBounds=new Rectangle(parentLoc,parentSize); 
    // Centres the dialog over the parent. A 1000x800 parent at (100,50) places the dialog at
    // (300,165).
    this.setLocation(parentBounds.x + (parentBounds.width - width) / 2, 
            parentBounds.y + (parentBounds.height - height) / 2);
  }

  private void buildGUI()
  {
    StringBuffer info=new StringBuffer(500);

    info.append("       JImageView\n");
    info.append("       Written by Sample Author (author@mail.example)\n");
    info.append("       Distributed under the terms of the GPL (version 2)\n\n");
    info.append(readGPL());

    JTextArea textArea=new JTextArea(30,40);    
    textArea.setEditable(false);
    JScrollPane scrollPane=new JScrollPane(textArea);

    textArea.setText(info.toString());
    // Puts the caret at the start so the text opens scrolled to the top.
    textArea.setCaretPosition(0);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setContentPane(scrollPane);

    pack();
  }

  /**
   * Reads GPL.txt into a StringBuffer to display.
   *
   * @return                a StringBuffer with GPL info.
   */
  private StringBuffer readGPL()
  {
    try
    {
      String fileName="GPL.txt";
      // Looks up GPL.txt on the classpath through the system class loader. Any failure returns
      // a line that says so.
      URL GPL=ClassLoader.getSystemResource(fileName);
      BufferedReader in=new BufferedReader(new InputStreamReader(GPL.openStream()));
      StringBuffer gpl=new StringBuffer(500);
      String current;
    
      while ((current=in.readLine())!=null)
      {
        gpl.append(current);
        gpl.append('\n');
      }

      in.close();
      return gpl;
    }
    catch (Exception e)
    {
      return new StringBuffer("GPL.txt could not be read.\n");
    }
  }
} // class JIVAboutDialog
