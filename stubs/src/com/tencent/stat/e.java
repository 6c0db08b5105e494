// Stand-in for the analytics SDK's report-strategy enum (called under its shrunk name): only the value the app uses.
package com.tencent.stat;

public enum e {
    INSTANT
}
