/*
 * Loops on its own thread, calling a native tick about every 20 ms until Shutdown clears the
 * volatile flag. Init sets the flag and starts the thread, so it can succeed only once per
 * instance.
 */
package com.zensalio;

class KeepAliveBackgroundThread extends Thread
{
    public volatile boolean bRunning = false;

    public void Init()
    {
        bRunning = true;
        this.start();
    }

    public void Shutdown()
    {
        bRunning = false;
    }

    @Override
    public void run()
    {
        while (bRunning)
        {
            try {
                Thread.sleep(20);
                nativeDownloadTick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private native void nativeDownloadTick();
}
