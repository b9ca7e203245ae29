/*
 * Daemon thread that runs SessionDispatcher.runLoop on one dispatcher, so it never keeps the JVM
 * alive.
 */
package com.bravirel.net.session;




public class WorkerThread extends Thread{
    private final SessionDispatcher target;

    public WorkerThread(SessionDispatcher target){
        this.target = target;
        // This must happen before start(), which setting it in the constructor guarantees.
        this.setDaemon(true);
    }

    public void run(){
        SessionDispatcher.runLoop(target);
    }

}
