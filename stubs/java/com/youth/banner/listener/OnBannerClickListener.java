// Stand-in for the banner library, which no registry serves (see README): a tap on a page, counted from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
