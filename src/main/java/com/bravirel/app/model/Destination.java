package com.bravirel.app.model;

/**
 * Where a link leads; LinkValue pairs it with the link's URL.
 */
public class Destination {
}
