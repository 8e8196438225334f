// Stand-in for the analytics tracker (remote): hits go to stub.Analytics; HitBuilders builds one.
package com.google.android.gms.analytics;

import java.util.Map;

import stub.Analytics;

public class Tracker {
    public void send(Map<String, String> hit) {
        Analytics.send(hit);
    }
}
