/*
 * Wraps one Thread whose run calls preRun, onRun and postRun in that order. Subclasses supply
 * onRun and may override both hooks. The Thread is created once per object, so a second start
 * throws IllegalThreadStateException.
 */
package com.jy.util;

public abstract class MyThread {
    Runnable runnable = new Runnable() {
        public void run() {
            preRun();
            onRun();
            postRun();
        }
    };
    /**
     * Built with the object, so setPriority works before start.
     */
    Thread thread = new Thread(runnable);
    
    abstract protected void onRun();
    
    protected void preRun() {}
    protected void postRun() {}
    
    public void start() {
        thread.start();
    }
    
    public void setPriority(int priority) {
        thread.setPriority(priority);
    }

    /**
     * Pauses the thread that runs onRun.
     */
    protected static void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }
}
