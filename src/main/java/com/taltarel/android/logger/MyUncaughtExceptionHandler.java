/*
 * Installs a process-wide crash handler. It logs the uncaught throwable, saves the log
 * synchronously to the uncaught-exception log file, and then passes the throwable to whichever
 * default handler was installed before it.
 */
package com.taltarel.android.logger;

import com.messageLog.MyLogger;
import com.taltarel.android.appstate.AppState;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{

    private Thread.UncaughtExceptionHandler oldDefaultExceptionHandler;

    public static void attach()
    {
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
    }

    private MyUncaughtExceptionHandler()
    {
        // The previous handler is captured here, and attach runs this constructor before replacing
        // the default, so the handler that existed before is kept for chaining.
        this.oldDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
        try
        {
            MyLogger.Log(e, "Uncaugth Exception Crash Report");
            LoggerHelper loggerHelper = new LoggerHelper();
            loggerHelper.SaveLogSynchron(AppState.getInstance().getSettings().GetLogFileNameUncoughtException());
        } catch (Exception e1)
        {
            MyLogger.Log(e1, "Unexpected error in uncaugth Exception handler.");
        }
        if (null != oldDefaultExceptionHandler)
        {
            oldDefaultExceptionHandler.uncaughtException(t, e);
        }
    }

}
