/*
 * Integer constants for download modes, error codes, status codes and bit flags; only the values
 * are defined here.
 */
package com.bravirel.download.constants;

/**
 * @file DownloadFlags.java
 * @brief Constant flags for download types, behavior, and state.
 * Includes modes, status codes, error codes, and feature toggles.
 */
public interface DownloadFlags
{
	int STATE_UNKNOWN	    = -0x0001;
	int MODE_READ		    =  0x0001;
	int MODE_WRITE		    =  0x0002;
	/**
	 * 0x0003 is the bitwise OR of MODE_READ and MODE_WRITE.
	 */
	int MODE_APPEND		    =  0x0003;
	int MODE_RANDOM		    =  0x0004;
	int MODE_SHARED 	    =  0x0005;
	/**
	 * Same value as MODE_RANDOM, so the two compare equal.
	 */
	int MODE_DEFAULT	    =  0x0004;
	int ERROR_IO		    =  0x0100;
	int ERROR_NETWORK	    =  0x0101;
	int ERROR_TIMEOUT	    =  0x0102;
	int ERROR_CANCELLED	    =  0x0103;
	int ERROR_FULL 		    =  0x0104;
	int ERROR_PERMISSION	 =  0x0105;
	int ERROR_NOT_FOUND	    =  0x0106;
	int ERROR_CORRUPT	    =  0x0107;
	int ERROR_QUOTA 	    =  0x0108;
	int ERROR_RETRY 	    =  0x0109;
	int STATUS_QUEUED	    =  0x010A;
	int STATUS_RUNNING	    =  0x010B;
	int STATUS_PAUSED	    =  0x010C;
	int STATUS_DONE 	    =  0x010D;
	int STATUS_FAILED	    =  0x010E;
	int STATUS_CANCELLED	 =  0x010F;
	/**
	 * 0x0200 and 0x0400 share no bits with the codes 0x0100 to 0x010F above.
	 */
	int FLAG_RESUME 	    =  0x0200;
	int FLAG_CACHE 		    =  0x0400;
	int STATE_INVALID		= -0x0001;
}
