/*
 * Splits a list of new lots into pages of at most ten and gives each page its own list fragment
 * for a fragment-state pager. The constructor slices the lots and builds every fragment up front,
 * so getCount and the initial fragment list never change afterwards. getItem returns the prebuilt
 * fragment for a position. instantiateItem swaps in the instance the base class actually attaches.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.ViewNewLotListFragment;
import com.fenvivio.ump.pc.models.ModelNewLot;

import java.util.ArrayList;
import java.util.List;

public class ViewNewLotPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> listFragment;
    private final ArrayList<ModelNewLot> lots;
    private final int size;
    private final int nextPageDataCountThreshold = 10;
    private final int pagesCount;

    private int lastIndex = 0;
    private ViewNewLotListFragment currentFragment;

    public ViewNewLotPagerAdapter(FragmentManager fragmentManager,
                                  ArrayList<ModelNewLot> lots) {
        super(fragmentManager);
        listFragment = new ArrayList<>();
        this.lots = lots;
        size = this.lots.size();
        // Rounds up when dividing by the page size: 31 lots give (31 + 9) / 10 = 4 pages, 0 lots
        // give 0, and the loop below then does nothing.
        pagesCount = ((size + nextPageDataCountThreshold) - 1) / nextPageDataCountThreshold;

        listFragment = new ArrayList<>();
        for (int i = 0; i < pagesCount; i++) {
            ArrayList<ModelNewLot> currentPageList = null;
            if (i == 0) {
                // Page 0 ends at index 10, or at size when there are ten lots or fewer, in which
                // case no further pages follow.
                lastIndex = nextPageDataCountThreshold;
                if (size <= nextPageDataCountThreshold) {
                    List<ModelNewLot> subList = this.lots.subList(0, size);
                    currentPageList = new ArrayList<>(subList);

                } else {
                    currentPageList = new ArrayList<>(this.lots.subList(0, lastIndex));
                }
            } else {
                // Each later page runs from the previous end to ten further, capped at size. With
                // 31 lots, page 3 covers [30, 31).
                int nextEndIndex = lastIndex + nextPageDataCountThreshold;
                if (nextEndIndex > size) {
                    nextEndIndex = size;
                }
                // The slice is copied so each fragment gets an independent list.
                currentPageList = new ArrayList<>(this.lots.subList(lastIndex, nextEndIndex));
                lastIndex = nextEndIndex;
            }

            ViewNewLotListFragment fragment = new ViewNewLotListFragment().newInstance(currentPageList);
            listFragment.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions run from 0 to pagesCount - 1, one per built fragment.
        currentFragment = (ViewNewLotListFragment) listFragment.get(position);
        return currentFragment;
    }

    @Override
    public int getCount() {
        return pagesCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // save the appropriate reference depending on position
        listFragment.remove(position);
        // Re-inserting at the same index keeps the other pages' positions unchanged.
        listFragment.add(position, createdFragment);
        return createdFragment;
    }

}
