package com.bravirel.core.task.worker;

import com.bravirel.net.session.NoOpListener;

/**
 * A worker's listener that does nothing until a step of the work is overridden.
 */
public class WorkerCallback extends NoOpListener {
}
