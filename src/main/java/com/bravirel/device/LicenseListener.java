package com.bravirel.device;

/** Told when a licence check started with LicenseManager.startBackground has finished. */
public interface LicenseListener {
    void finished();
}
