package com.bravirel.net.session;

/**
 * A group of the contact list: the server's id and the name shown.
 */
class ContactGroup {
    private final String id;
    private final String name;

    ContactGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    String getId() {
        return id;
    }

    String getName() {
        return name;
    }
}
