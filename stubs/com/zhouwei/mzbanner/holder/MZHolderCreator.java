// Stand-in for MZBannerView (com.zhouwei.mzbanner, not served on Maven Central):
// makes a new page holder for each banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder<?>> {
    VH createViewHolder();
}
