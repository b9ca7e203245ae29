/*
 * Orders objects by their own compareTo; non-Comparable arguments throw ClassCastException.
 */
package com.bravirel.listmodel;

import java.util.Comparator;

class NaturalComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return ((Comparable<Object>)o1).compareTo(o2);
    }

}
