/*
 * Builds cached thumbnail files for folders in the background, one folder at a time, at minimum
 * thread priority. The constructor queues the first folder, and add queues later ones and wakes
 * run if it is waiting on this object's monitor. run takes each folder entry from the queue under
 * that lock and passes it to createThumbs. createThumbs writes a thumbnail into the folder's
 * .jimageviewpics subfolder only for files that have none yet and are larger than
 * ImagePreview.MAX_FILE_SIZE or flagged by Utils.requiresJAI.
 */
import java.io.File;
import java.util.Vector;

class ThumbnailThread extends Thread 
{
	private ImageViewer imageViewer;
	private Queue queue;
	private boolean threadSuspended = false;

	private static Scale scale;

	public ThumbnailThread(Vector fileNames, File parentDir, 
		ImageViewer imageViewer)
	{
		this.imageViewer = imageViewer;
		scale = new Scale(this.imageViewer, true);

		queue = new Queue();

		ThumbDirInfo tdi = new ThumbDirInfo(fileNames, parentDir);
		queue.add(tdi);

		setPriority(Thread.MIN_PRIORITY);
	}

	public void run()
	{
		Vector fileNames;
		File parentDir;

		while(true)
		{
			if(!queue.isEmpty()) 
			{
				ThumbDirInfo tdi;
				// add changes the queue on another thread under the same lock.
				synchronized(this)
				{
					tdi = (ThumbDirInfo)queue.getCurr();
				}
				fileNames = tdi.getFileNames();
				parentDir = tdi.getParentDir();

				createThumbs(fileNames, parentDir);
			}
			else
			{
				try
				{
					synchronized(this)
					{
						// Sleeps until add queues the next folder.
						threadSuspended = queue.isEmpty();
						while(threadSuspended)
						{
							wait();
						}
					}
				}
				catch(InterruptedException ie)
				{
				}
			}
		}
	}

	public synchronized void add(Vector fileNames, File parentDir)
	{
		ThumbDirInfo tdi = new ThumbDirInfo(fileNames, parentDir);
		queue.add(tdi);

		// The flag ends false either way; notify runs only when it was true, which happens only
		// while run is blocked in wait holding nothing, since both sides hold this lock.
		threadSuspended = !threadSuspended;
		if(!threadSuspended)
		{
			notify();
		}
		else
		{
			threadSuspended = false;
		}
	}

	private void createThumbs(Vector fileNames, File parentDir)
	{
		int thumbSize = 140;
		String parentDirS = parentDir.getAbsolutePath() + ImageViewer.slashS;

		// Don't create thumbnails of the thumbnail cache itself
		if(parentDir.getName().equals(".jimageviewpics"))
			return;

		String thumbDirS = parentDirS + ".jimageviewpics" +
			ImageViewer.slashS;

		int size = fileNames.size();
		for(int i = 0; i < size; i++)
		{
			String filename = (String)fileNames.get(i);
			File file = new File(parentDirS + filename);
			String thumbNail = thumbDirS + filename;
			File thumbFile = new File(thumbNail);
			if(!(thumbFile.exists()))
			{
				if(file.length() > ImagePreview.MAX_FILE_SIZE || Utils.requiresJAI(file))
				{
					try
					{
						// A failure on one file is swallowed so the loop goes on to the next file.
						scale.createThumbnail(file, thumbFile, thumbSize);
					}
					catch(Exception e)
					{
					}
				}
			}
			try
			{
				// The 10 ms pause after every file, made or skipped, spaces out the thumbnail
				// work.
				sleep(10);
			}
			catch(InterruptedException ie)
			{
			}
		}
	}
}
