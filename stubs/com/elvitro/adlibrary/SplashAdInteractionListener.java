/*
 * Stand-in for the ad library's splash listener (an ad service, not rebuilt).
 */
package com.elvitro.adlibrary;

public interface SplashAdInteractionListener {

    void onDownloadStart(boolean isDown);

    void onStart();
}
