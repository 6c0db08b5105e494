package com.welvetor.common;

import com.welvetor.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CommonUtilsTest extends AppTestBase {

    @Test
    public void md5IsUpperHexOfEveryByte() {
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", CommonUtils.md5(""));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CommonUtils.md5("abc"));
    }

    @Test
    public void calcRatioGivesTenthsOfTheBaseOrZero() {
        assertEquals("3.5", CommonUtils.calcRatio(100, 35));
        assertEquals("5.0", CommonUtils.calcRatio(199, 99));
        assertEquals("0", CommonUtils.calcRatio(0, 35));
        assertEquals("0", CommonUtils.calcRatio(100, 0));
    }
}
