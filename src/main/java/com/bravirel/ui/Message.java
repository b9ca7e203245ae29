package com.bravirel.ui;

/**
 * A message passed to every connection in the tree.
 */
class Message {
	private final String body;

	Message(String body) {
		this.body = body;
	}

	String getBody() {
		return body;
	}
}
