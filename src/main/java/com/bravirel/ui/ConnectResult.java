package com.bravirel.ui;

/**
 * The result of a connection attempt: 0 while pending, 1 already
 * connected, 2 no connection for the protocol, 3 failed or closed,
 * 4 logged in.
 */
public class ConnectResult {
	private volatile int status;
	private ItemSource node;
	private String error;

	ConnectResult(Entry entry) {
	}

	public int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}

	void setNode(ItemSource node) {
		this.node = node;
	}

	public String getError() {
		return error;
	}

	void setError(String error) {
		this.error = error;
	}
}
