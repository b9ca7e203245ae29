package com.bravirel.download.task;

import com.bravirel.cache.stream.TransferException;

/**
 * @file RetryTask.java
 * @brief Hands the queue's pending item back to its client on a
 * separate thread; transfer errors are ignored.
 */
class RetryTask implements Runnable
{
	RetryTask(DownloadQueue queue)
	{
	    this.queue = queue;
	}
	
    public void run()
    {
        try {
			DownloadQueue.getClient(queue).retry(queue.getPending());
		} catch (TransferException ignored) {
		}
    }
    
    private final DownloadQueue queue;
}
