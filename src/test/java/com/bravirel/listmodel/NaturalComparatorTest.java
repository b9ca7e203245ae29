/*
 * Checks that NaturalComparator gives plain String.compareTo order: upper-case U sorts before u,
 * and user10 sorts before user2 because 1 < 2 at the first differing character.
 */
package com.bravirel.listmodel;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import org.junit.Test;

public class NaturalComparatorTest {

    @Test
    public void ordersNamesWithNumbersByTheirOwnCompareTo() {
        String[] names = {"user10", "User2", "user2", "user1"};
        Arrays.sort(names, new NaturalComparator());
        assertArrayEquals(new String[] {"User2", "user1", "user10", "user2"}, names);
    }
}
