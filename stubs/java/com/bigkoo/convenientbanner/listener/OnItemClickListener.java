// Stand-in for the ConvenientBanner library's OnItemClickListener: only the members this app calls.
package com.bigkoo.convenientbanner.listener;

/** Told the position, in the banner's data list, of a tapped page. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
