/*
 * Checks DateUtils parsing and formatting: valid dates, padding of single-digit months and days,
 * empty text for bad input, an exception on a pattern mismatch, and a comparison that looks at the
 * day and ignores the time.
 */
package com.braletro.meetmusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    @Test
    public void parsesAndNormalisesDates() {
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils.parseDate("2030-01-05", "yyyy-MM-dd"));
        assertEquals(2030, day.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, day.get(Calendar.MONTH));
        assertEquals(5, day.get(Calendar.DAY_OF_MONTH));
        // Single-digit parts are padded, so 2030-1-5 becomes 2030-01-05, also when the pattern
        // argument is empty.
        assertEquals("2030-01-05", DateUtils.dateToString("2030-1-5"));
        assertEquals("2030-01-05", DateUtils.dateToString("2030-1-5", ""));
        assertEquals("05/01/2030", DateUtils.dateToString("05/01/2030", "dd/MM/yyyy"));
    }

    @Test
    public void badInputGivesEmptyTextOrThrows() {
        // Empty or unparseable text gives an empty string rather than an exception.
        assertEquals("", DateUtils.dateToString(""));
        assertEquals("", DateUtils.dateToString("not a date"));
        try {
            DateUtils.parseDate("05/01/2030", "yyyy-MM-dd");
            throw new AssertionError("no exception");
        } catch (RuntimeException expected) {
            assertEquals("日期转化错误", expected.getMessage());
        }
    }

    @Test
    public void comparesDaysOnly() {
        // Times on the same calendar day give true; the same time on the next day gives false.
        assertTrue(DateUtils.stringTimeDayDiff("2030-01-05 08:00:00", "2030-01-05 23:59:59"));
        assertFalse(DateUtils.stringTimeDayDiff("2030-01-05 08:00:00", "2030-01-06 08:00:00"));
    }
}
