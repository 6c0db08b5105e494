// Stand-in for the analytics SDK's settings class (called under its shrunk name): records each setting it is given.
package com.tencent.stat;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final List<String> settings = new ArrayList<String>();

    public static void a(boolean value) {
        settings.add("a:" + value);
    }

    public static void c(boolean value) {
        settings.add("c:" + value);
    }

    public static void d(boolean value) {
        settings.add("d:" + value);
    }

    public static void a(int value) {
        settings.add("a:" + value);
    }

    public static void c(int value) {
        settings.add("c:" + value);
    }

    public static void a(e strategy) {
        settings.add("a:" + strategy);
    }
}
