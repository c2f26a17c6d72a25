/*
 * Runs a subclass's doWork on a worker thread while a waiting screen is up, then switches the
 * display to the outcome. start shows the splash canvas (mode 1) or the loading screen (mode 2),
 * schedules a PollTask given this object on a timer, and starts the thread. run keeps the waiting
 * screen up for at least two seconds and turns any exception into an alert that leads to
 * fallbackDisplay. It then cancels the timer and shows the result, unless requestStop was called
 * first.
 */
package unnamed;

import com.weldenor.gui.LoadingScreen;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.location.LocationException;

public abstract class DisplayTask extends TimerTask
{

    /**
     * Mode 1 takes the splash canvas singleton and mode 2 the loading screen singleton; for any
     * other mode neither is fetched and start creates no timer.
     */
    public DisplayTask(Display display, int mode)
    {
        alertOnSuccess = false;
        this.display = display;
        this.mode = mode;
        if(mode == 1)
            splash = SplashCanvas.getInstance();
        if(mode == 2)
            loadingScreen = LoadingScreen.getInstance();
    }

    /**
     * Resets the stop flag and progress so the same object can be started again, then polls every
     * 250 ms for mode 1 or 500 ms for mode 2, and finally hands run to a new thread.
     */
    public final void start()
    {
        stopped = false;
        progress = 0;
        if(mode == 1)
        {
            splash.message = title;
            display.setCurrent(splash);
            timer = new Timer();
            pollTask = new PollTask(this);
            timer.scheduleAtFixedRate(pollTask, new Date(), 250L);
        }
        if(mode == 2)
        {
            timer = new Timer();
            pollTask = new PollTask(this);
            timer.scheduleAtFixedRate(pollTask, new Date(), 500L);
            display.setCurrent(loadingScreen);
        }
        thread = new Thread(this);
        thread.start();
    }

    public final void requestStop()
    {
        // Keeps run from changing the display when it finishes. Dropping the priority to the lowest
        // only yields the CPU; it does not interrupt doWork.
        stopped = true;
        thread.setPriority(Thread.MIN_PRIORITY);
    }

    public void run()
    {
        // alertOnSuccess set by a subclass shows its alert after a success too; a failure shows its
        // own alert on this run only.
        boolean failed = false;
        try
        {
            startTime = System.currentTimeMillis();
            doWork();
            endTime = System.currentTimeMillis();
            // Keep the waiting screen up for at least two seconds.
            sleepTime = 2000L - (endTime - startTime);
            // Example: doWork taking 500 ms gives a sleepTime of 1500; work taking 2000 ms or more
            // skips the sleep.
            if(sleepTime > 0L)
                Thread.sleep(sleepTime);
        }
        catch(IOException ioexception)
        {
            failed = true;
            alert = new Alert("IO error:");
            // The alert stays until dismissed, and fallbackDisplay is shown after it.
            alert.setTimeout(Alert.FOREVER);
            resultDisplay = fallbackDisplay;
            alert.setString(ioexception.getMessage());
            ioexception.printStackTrace();
        }
        catch(LocationException locationexception)
        {
            failed = true;
            alert = new Alert(alertTitle);
            alert.setType(AlertType.INFO);
            alert.setString((new StringBuffer()).append(locationexception.getMessage()).append(locationexception.toString()).toString());
            alert.setTimeout(Alert.FOREVER);
            resultDisplay = fallbackDisplay;
        }
        catch(Exception exception)
        {
            // Any other exception lands here, including an InterruptedException from the sleep
            // above, so an interrupted wait is shown as a failure.
            failed = true;
            alert = new Alert(alertTitle);
            alert.setType(AlertType.ERROR);
            alert.setString(exception.getMessage());
            alert.setTimeout(Alert.FOREVER);
            resultDisplay = fallbackDisplay;
        }
        finally
        {
            // Cancelling the timer in every outcome stops the polling before the final screen
            // appears.
            timer.cancel();
            if(!stopped)
                if(alertOnSuccess || failed)
                    display.setCurrent(alert, resultDisplay);
                else
                    display.setCurrent(resultDisplay);
        }
    }

    /**
     * Runs on the worker thread; on success it must leave resultDisplay set, since run shows it.
     */
    public abstract void doWork() throws IOException, LocationException;

    private Thread thread;
    private boolean stopped;
    protected Displayable resultDisplay;
    protected Displayable waitDisplay;
    protected Displayable fallbackDisplay;
    private Display display;
    protected String title;
    protected SplashCanvas splash;
    protected LoadingScreen loadingScreen;
    protected boolean alertOnSuccess;
    protected Alert alert;
    protected String alertTitle;
    private long startTime;
    private long endTime;
    private long sleepTime;
    protected int mode;
    protected Timer timer;
    private PollTask pollTask;
    protected int progress;
}
