// Stand-in for youth Banner (not served on Maven Central): the click listener a Banner calls with the clicked page's position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
