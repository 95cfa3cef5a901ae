/*
 * Builds the View menu and adds it to the given menu bar, binding each item through
 * ReflectiveAction to a named action method. The Scale, Zoom, Minimize, Maximize and Full Screen
 * actions work on the frame that openFrameList reports as selected and do nothing when there is
 * none. Scaling and zooming start an ImageScalerThread so the work runs off the event thread. Only
 * when fileMenuExists does the menu also get Refresh File List, bound to filePanel's
 * currDirAction, and the Thumbnail View check box, whose events go to filePanel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

class ViewMenu
{
	private FilePanel filePanel;
	private ScaleDialog scaleDialog;
	private OpenFrameList openFrameList;

	private JCheckBoxMenuItem thumbnailView;

	private ImageViewer parent;	

	public ViewMenu(JMenuBar menubar, boolean fileMenuExists, 
		FilePanel filePanel, OpenFrameList openFrameList,
		ImageViewer parent)
	{
		this.filePanel = filePanel;
		this.openFrameList = openFrameList;
		this.parent = parent;

		createViewMenu(menubar, fileMenuExists);
	}

	private void createViewMenu(JMenuBar menubar, boolean fileMenuExists)
	{
		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);

		// The second ReflectiveAction argument names a method of this class below, so renaming
		// either side means changing both.
		ImageViewer.createMenuItem("Scale...", 
			KeyEvent.VK_E,  
			KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK), viewMenu, 
			new ReflectiveAction(this, "scaleAction"));
		ImageViewer.createMenuItem("Zoom In", 
			KeyEvent.VK_I,  
			KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK), viewMenu, 
			new ReflectiveAction(this, "zoomInAction"));
		ImageViewer.createMenuItem("Zoom Out", 
			KeyEvent.VK_O,  
			KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK), viewMenu, 
			new ReflectiveAction(this, "zoomOutAction"));
		ImageViewer.createMenuItem("Zoom 1:1", 
			KeyEvent.VK_1,  
			KeyStroke.getKeyStroke(KeyEvent.VK_1,ActionEvent.CTRL_MASK), viewMenu, 
			new ReflectiveAction(this, "zoom1To1Action"));

		viewMenu.addSeparator();

		ImageViewer.createMenuItem("Minimize", 
			KeyEvent.VK_M,  
			KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.CTRL_MASK), viewMenu, 
			new ReflectiveAction(this, "minAction"));
		ImageViewer.createMenuItem("Maximize", 
			KeyEvent.VK_X,  
			KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK), viewMenu, 
			new ReflectiveAction(this, "maxAction"));

		viewMenu.addSeparator();

		ImageViewer.createMenuItem("Full Screen", 
			KeyEvent.VK_U,  
			KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK), viewMenu, 
			new ReflectiveAction(this, "fullScreenAction"));

		// thumbnailView is created only inside this branch, so it stays null when fileMenuExists
		// is false.
		if(fileMenuExists)
		{
			viewMenu.addSeparator();

			ImageViewer.createMenuItem("Refresh File List",
			KeyEvent.VK_R, 
			KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK),
			viewMenu, 
			new ReflectiveAction(filePanel, "currDirAction"));

			viewMenu.addSeparator();

			thumbnailView = new JCheckBoxMenuItem("Thumbnail View", false);
			thumbnailView.setMnemonic(KeyEvent.VK_N);
			thumbnailView.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_N, ActionEvent.CTRL_MASK));
			// filePanel gets this item's events and can tell them apart by the action command set
			// next.
			thumbnailView.addActionListener(filePanel);
			thumbnailView.setActionCommand("thumbnailView");
			viewMenu.add(thumbnailView);
		}

		menubar.add(viewMenu);
	}

	/**
	 * Requires the menu to have been built with fileMenuExists true, since thumbnailView is
	 * otherwise null.
	 */
	public boolean isThumbnailViewSelected()
	{
		return thumbnailView.isSelected();
	}

	/**
	 * ThumbnailViewPane's closing listener calls this with false so the box matches the closed
	 * thumbnail frame.
	 */
	public void setThumbnailViewSelected(boolean select)
	{
		thumbnailView.setSelected(select);
	}

	/* Actions */

	public void scaleAction()
	{
		// The dialog is made on first use and then reused, so later openings show the same
		// instance.
		if(this.scaleDialog == null)
		{
			this.scaleDialog = new ScaleDialog(parent);
		}
		this.scaleDialog.setVisible(true);
	}

	public void fullScreenAction()
	{
		ImageInternalFrame selectedFrame;
		if((selectedFrame = 
			this.openFrameList.getSelectedFrame()) != null)
		{
			ViewPopupMenu popup = parent.getPopup();
			FullScreenWindow fullScreen = new FullScreenWindow(
				selectedFrame, popup);
			fullScreen.setVisible(true);
		}
	}

	/**
	 * Scales to the text chosen in the parent's scale choice, tagged with IVConstants.SCALE; no
	 * item in this menu binds it.
	 */
	public void scaleChoiceAction()
	{
		ImageInternalFrame selectedFrame;
		if((selectedFrame = 
			this.openFrameList.getSelectedFrame()) != null)
		{
			String scaleFactorS = 
				(String)parent.getScaleChoice().getSelectedItem();
			ImageScalerThread ist = new ImageScalerThread(parent, 
				selectedFrame, scaleFactorS, IVConstants.SCALE);
			ist.start();
		}
	}

	public void zoomInAction()
	{
		// The factor is one of IVConstants' zoom codes, handed to ImageScalerThread along with the
		// frame's current scale factor and interpreted there.
		zoomAction(IVConstants.ZOOM_IN);
	}

	public void zoomOutAction()
	{
		zoomAction(IVConstants.ZOOM_OUT);
	}

	public void zoom1To1Action()
	{
		zoomAction(IVConstants.ZOOM_11);
	}

	/**
	 * Passes the selected frame's current scale factor string together with the zoom code, so the
	 * new scale is worked out from the present one.
	 */
	public void zoomAction(int factor)
	{
		ImageInternalFrame selectedFrame;
		if((selectedFrame = 
			this.openFrameList.getSelectedFrame()) != null)
		{
			String scaleFactorS = selectedFrame.getScaleFactor();
			ImageScalerThread ist = new ImageScalerThread(parent, 
				selectedFrame, scaleFactorS, factor);
			ist.start();
		}
	}

	public void minAction()
	{
		ImageInternalFrame selectedFrame;
		try
		{
			if((selectedFrame = 
				this.openFrameList.getSelectedFrame()) != null)
			{
				// Toggles between iconified and restored; a veto is ignored and leaves the frame
				// as it was.
				selectedFrame.setIcon(!selectedFrame.isIcon());
			}
		}
		catch(PropertyVetoException pve)
		{
		}
	}

	public void maxAction()
	{
		ImageInternalFrame selectedFrame;
		try
		{
			if((selectedFrame = 
				this.openFrameList.getSelectedFrame()) != null)
			{
				// Toggles between maximized and normal size, ignoring a veto the same way.
				selectedFrame.setMaximum(!selectedFrame.isMaximum());
			}
		}
		catch(PropertyVetoException pve)
		{
		}
	}
}
