package com.welvetor.common;

import com.welvetor.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateUtilTest extends AppTestBase {

    @Test
    public void compareDatesTellsTodayLaterAndEarlierDays() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals(1, DateUtil.compareDates("" + now));
        assertEquals(2, DateUtil.compareDates("" + (now + 2 * 86400)));
        assertEquals(3, DateUtil.compareDates("" + (now - 2 * 86400)));
    }
}
