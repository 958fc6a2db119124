/*
 * Keeps the app alive after some crashes. The constructor saves the previous default handler,
 * posts run() to the main looper, and registers itself as the default handler. run() then runs the
 * main loop itself, so throwables there are printed and the loop restarts. On other threads, only
 * one IllegalStateException message is swallowed; everything else goes to the saved handler.
 */
package com.dalmeto.cmp;

import android.os.Handler;
import android.os.Looper;

import com.beltador.compat.router.RouterInterceptor;

public class CmpExceptionHandler implements Thread.UncaughtExceptionHandler, RouterInterceptor, Runnable {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CmpExceptionHandler() {//过滤主线程异常
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this);
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void run() {//主线程loop，保证在此try-catch，使捕获异常后，可让主线程继续执行
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The exact class is compared, so subclasses of IllegalStateException are passed on.
        if (e.getClass() == IllegalStateException.class) {
            String eMsg = e.getMessage();
            if (eMsg != null && eMsg.contains("removeView() on the child's parent first")) {
                e.printStackTrace();
                return;
            }
        }
        // If no default handler existed at construction, other exceptions are dropped here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    @Override
    public boolean interceptOnEnter(final String api, String param) {
        return false;
    }

    @Override
    public boolean interceptOnResult(String api, String ret) {
        return false;
    }
}
