package com.lanvetro.app.home.profile.appsettings;

import com.poqstudio.app.platform.lanvetro.R;

/** When videos start on their own; stored under its name in AppPreferences.autoplay. */
public enum VideoAutoPlayOption {
    WIFI_AND_DATA(R.string.video_autoplay_wifi_and_data),
    WIFI_ONLY(R.string.video_autoplay_wifi_only),
    NEVER(R.string.video_autoplay_never);

    private final int stringId;

    VideoAutoPlayOption(int stringId) {
        this.stringId = stringId;
    }

    public int getStringId() {
        return stringId;
    }
}
