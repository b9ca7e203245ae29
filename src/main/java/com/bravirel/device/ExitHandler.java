package com.bravirel.device;

/** Ends the program when no licence can be had; handed in by the program through setExitHandler. */
public interface ExitHandler {
    void exit();
}
