// Stand-in for the feedback SDK: no feedback server or screen here, it records what it is asked.
package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
    public static final List<String> requests = new ArrayList<String>();

    public FeedbackAgent(Context context) {
    }

    public void sync() {
        requests.add("sync");
    }

    public void startFeedbackActivity() {
        requests.add("startFeedbackActivity");
    }
}
