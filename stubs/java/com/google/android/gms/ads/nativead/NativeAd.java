// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads), used because
// play-services-ads at the API this app calls is not served here. Its texts are fixed placeholders.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public String getHeadline() {
        return "테스트 광고";
    }

    public String getBody() {
        return "광고 서비스 없이 보이는 자리표시 광고입니다.";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
