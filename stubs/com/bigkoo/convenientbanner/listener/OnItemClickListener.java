// Stand-in for ConvenientBanner's page click listener
// (com.bigkoo.convenientbanner.listener.OnItemClickListener); position is the data position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
