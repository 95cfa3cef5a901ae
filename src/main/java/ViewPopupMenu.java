/*
 * Context menu for image frames, and also a mouse and key listener that pans a scroll pane's view
 * by dragging. Its items call closeAction and saveAction on the parent and the scale, zoom,
 * minimize, maximize and full screen actions on the parent's ViewMenu. Once enableFullScreenMode
 * is called, dragging and the cursor changes stop and a click or Escape closes the full screen
 * window. Dragging needs mousePressed to record a starting point before mouseDragged moves the
 * view.
 */
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.RenderedImage;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputListener;

class ViewPopupMenu extends JPopupMenu
	implements MouseInputListener, KeyListener
{
	private ImageViewer parent;
	private ViewMenu viewMenu;

	private int m_XDifference, m_YDifference;

	private JViewport view;

	private FullScreenWindow fsWindow;
	private ImageInternalFrame selectedFrame;
	private boolean fullScreen;

	public ViewPopupMenu(ImageViewer parent)
	{
		this.parent = parent;
		// The parent's view menu must already exist when this is built, since the items below bind
		// to it now.
		viewMenu = this.parent.getViewMenu();

		createMenu();
	}

	/**
	 * Every item goes into this popup with its mnemonic, shortcut and listener.
	 */
	private void createMenuItem(String name, int mnemonic, KeyStroke accelKey,
		ActionListener action)
	{
		JMenuItem item = new JMenuItem(name);
		item.setMnemonic(mnemonic);
		item.setAccelerator(accelKey);
		item.addActionListener(action);
		add(item);
	}

	private void createMenu()
	{
		createMenuItem("Close", KeyEvent.VK_C, 
			KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK),
			new ReflectiveAction(parent, "closeAction"));

		addSeparator();

		createMenuItem("Save", KeyEvent.VK_S, 
			KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK),
			new ReflectiveAction(parent, "saveAction"));

		addSeparator();

		createMenuItem("Scale...", KeyEvent.VK_E,  
			KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK), 
			new ReflectiveAction(viewMenu, "scaleAction"));
		createMenuItem("Zoom In", KeyEvent.VK_I,  
			KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK), 
			new ReflectiveAction(viewMenu, "zoomInAction"));
		createMenuItem("Zoom Out", KeyEvent.VK_O,  
			KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK), 
			new ReflectiveAction(viewMenu, "zoomOutAction"));
		createMenuItem("Zoom 1:1", KeyEvent.VK_1,
			KeyStroke.getKeyStroke(KeyEvent.VK_1,ActionEvent.CTRL_MASK), 
			new ReflectiveAction(viewMenu, "zoom1To1Action"));

		addSeparator();

		createMenuItem("Minimize", KeyEvent.VK_M,  
			KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.CTRL_MASK), 
			new ReflectiveAction(viewMenu, "minAction"));
		createMenuItem("Maximize", KeyEvent.VK_X,  
			KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK), 
			new ReflectiveAction(viewMenu, "maxAction"));

		addSeparator();

		createMenuItem("Full Screen", KeyEvent.VK_U,  
			KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK), 
			new ReflectiveAction(viewMenu, "fullScreenAction"));
	}

	public void keyTyped(KeyEvent e)
	{
		System.out.println("Key Pressed");
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
  		{
			System.out.println("ESC Pressed");
			closeFullScreenWindow();
		}
	}

	/**
	 * Escape closes the full screen window through the same path as a mouse click.
	 */
	public void keyPressed(KeyEvent e)
	{
		System.out.println("Key Pressed");
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
  		{
			System.out.println("ESC Pressed");
			closeFullScreenWindow();
		}
	}

	public void keyReleased(KeyEvent e)
	{
		System.out.println("Key Pressed");
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
  		{
			System.out.println("ESC Pressed");
			closeFullScreenWindow();
		}
	}

	public void mouseMoved(MouseEvent me)
	{
	}

	/**
	 * While in full screen, a click anywhere on a watched component leaves it.
	 */
	public void mouseClicked(MouseEvent me)
	{
		if(fullScreen)
		{
			closeFullScreenWindow();
		}
	}

	public void mouseExited(MouseEvent me)
	{
		if(!fullScreen)
		{
			((Component)me.getSource()).setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * The move cursor signals that the view can be dragged; mouseExited puts the default back.
	 */
	public void mouseEntered(MouseEvent me)
	{
		if(!fullScreen)
		{
			((Component)me.getSource()).setCursor(
				Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
	}

	public void mousePressed(MouseEvent me)
	{
		// The popup is checked on both press and release because platforms differ on which of the
		// two reports isPopupTrigger.
		if(me.isPopupTrigger())
        	{
	 		show(me.getComponent(), me.getX(), me.getY());
        	}
		else if(!fullScreen)
		{
        		// Records where the press landed. mouseDragged measures movement from this point,
        		// then from each point the drag reaches.
        		m_XDifference = me.getX();
        		m_YDifference = me.getY();
		}
	}

	public void mouseReleased(MouseEvent me)
	{
		if(me.isPopupTrigger())
        	{
	 		show(me.getComponent(), me.getX(), me.getY());
        	}
	}

    	public void mouseDragged(MouseEvent me)
    	{
		if(!fullScreen)
		{
        		int newx, newy;    
        		JViewport vport;          
	        	DisplayJAI img;         
		
	        	// The event source must be a JScrollPane whose view is a DisplayJAI, or these
	        	// casts throw.
	        	vport = ((JScrollPane)me.getSource()).getViewport();
			view = vport;
	        	img = (DisplayJAI)vport.getView();
   
        		Point viewPoint = vport.getViewPosition();
	        	// Subtracting the pointer's movement makes the image follow the pointer: view at x
	        	// 100, press at 50, drag to 80 gives newx = 100 - 30 = 70.
	        	newx = viewPoint.x - (me.getX() - m_XDifference);
	        	newy = viewPoint.y - (me.getY() - m_YDifference);
   
	        	RenderedImage ri = img.getImage();
		
	        	// The limits keep the view inside the image, from 0 up to the image size minus the
	        	// viewport size, or 0 where the image is the smaller.
	        	int xmax = Math.max(0, ri.getWidth() - vport.getWidth());
	        	int ymax = Math.max(0, ri.getHeight() - vport.getHeight());
	        	// With an image 800 wide in a 300 wide viewport, xmax is 500, so a newx of 520
	        	// becomes 500; an image 200 wide gives xmax 0 and the view stays at 0.
	        	if(newx < 0)
        		{
	        		newx = 0;
	        	}
	        	if(newx > xmax) 
        		{
	        		newx = xmax;
	        	}
	        	if(newy < 0) 
        		{
	        		newy = 0;
        		}
	        	if(newy > ymax) 
        		{
        			newy = ymax;
  		      	}
   
        		vport.setViewPosition(new Point(newx, newy));
        		// Moving the reference point to this event makes the next drag event apply only
        		// the new movement, not the total since the press.
        		m_XDifference = me.getX();
        		m_YDifference = me.getY();
		}
    	}

	/**
	 * Turns off dragging and cursor changes and remembers the window that a click or Escape will
	 * close.
	 */
	public void enableFullScreenMode(FullScreenWindow fsWindow,
		ImageInternalFrame selectedFrame)
	{
		this.fullScreen = true;
		this.fsWindow = fsWindow;
		this.selectedFrame = selectedFrame;
	}

	/**
	 * fullScreen is cleared only when a window was registered, which turns dragging and cursor
	 * changes back on.
	 */
	private void closeFullScreenWindow()
	{
		if(this.fsWindow != null)
		{
			this.fullScreen = false;
			this.fsWindow.setVisible(false);
			this.fsWindow.dispose();
		}
	}
}
