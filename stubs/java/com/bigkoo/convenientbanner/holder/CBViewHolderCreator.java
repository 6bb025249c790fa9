// Stand-in for the ConvenientBanner library's CBViewHolderCreator: only the members this app calls.
package com.bigkoo.convenientbanner.holder;

/** Makes a new Holder for each page the banner builds. */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
