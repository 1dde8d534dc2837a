/*
 * Checks MySupportClass's time and progress conversions on plain JUnit, without Robolectric.
 */
package com.brimeren.radio.hindi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MySupportClassTest {
    MySupportClass utilities = new MySupportClass(null);

    @Test
    public void timesAndPercentagesConvert() {
        assertEquals("0:00", utilities.milliSecondsToTimer(0));
        // 65999 ms is 65.999 s and shows as 1:05, so the seconds are truncated rather than
        // rounded.
        assertEquals("1:05", utilities.milliSecondsToTimer(65999));
        // 3725000 ms is 1 h 2 min 5 s; the hours field appears here for 1 h but not for 0 h above.
        assertEquals("1:02:05", utilities.milliSecondsToTimer(3725000));
        assertEquals(50, utilities.getProgressPercentage(30000, 60000));
        assertEquals(0, utilities.getProgressPercentage(0, 0));
        assertEquals(30000, utilities.progressToTimer(50, 60000));
        // Three hours: progress times duration passes the int range.
        assertEquals(10800000, utilities.progressToTimer(100, 10800000));
    }
}
