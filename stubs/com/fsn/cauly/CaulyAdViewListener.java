// Stand-in for the Cauly ad SDK's listener interface, which no registry here serves.
package com.fsn.cauly;

public interface CaulyAdViewListener {

	void onReceiveAd(CaulyAdView adView, boolean isChargeableAd);

	void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg);

	void onShowLandingScreen(CaulyAdView adView);

	void onCloseLandingScreen(CaulyAdView adView);
}
