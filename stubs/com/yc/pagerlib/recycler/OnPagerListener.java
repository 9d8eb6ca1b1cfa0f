/** Replacement for the pagerlib library (com.yc), written from the app's calls: page events of PagerLayoutManager. */
package com.yc.pagerlib.recycler;

public interface OnPagerListener {

    /** The first page of a layout is attached. */
    void onInitComplete();

    /** A page left the screen; isNext when the list was moving forward. */
    void onPageRelease(boolean isNext, int position);

    /** A scroll settled on position; isBottom when it is the last item. */
    void onPageSelected(int position, boolean isBottom);
}
