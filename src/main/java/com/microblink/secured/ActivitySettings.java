package com.microblink.secured;

import android.content.Intent;

public class ActivitySettings {
    /**
     * Created with every settings object, so it is never null; title stays null until loaded.
     */
    public final OverlaySettings overlaySettings = new OverlaySettings();

    /** What the scan overlay shows: a title over the camera (extra {@link #EXTRA_TITLE}). */
    public static class OverlaySettings {
        public static final String EXTRA_TITLE = "com.microblink.secured.OverlaySettings.title";

        public String title;

        public void loadFromIntent(Intent intent) {
            // A missing extra sets title to null, replacing any earlier value.
            title = intent.getStringExtra(EXTRA_TITLE);
        }
    }
}
