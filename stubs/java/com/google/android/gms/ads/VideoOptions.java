// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads), used because
// play-services-ads at the API this app calls is not served here.
package com.google.android.gms.ads;

public final class VideoOptions {
    VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
