import javax.swing.SwingUtilities;

/**
 * start runs construct on a new thread, then finished on the event dispatch thread.
 */
abstract class SwingWorker
{
  public abstract Object construct();

  public void finished()
  {
  }

  public void start()
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        construct();
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            finished();
          }
        });
      }
    }).start();
  }
}
