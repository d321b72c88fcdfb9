/*
 * Splits a list of lotwise dispatch entries into pages of at most ten and builds one page fragment
 * per slice for a fragment-state pager. All slicing happens in the constructor, so the page count
 * and the starting fragment list stay fixed for the adapter's life. getItem hands back the
 * prebuilt fragment for a position. instantiateItem then replaces that entry with whatever
 * fragment the base class actually attaches there.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.ViewLotwiseDispatchPageFragment;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;

import java.util.ArrayList;
import java.util.List;

public class ViewLotwiseDispatchPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> listFragment;
    private final ArrayList<ModelLotwiseDispatchEntry> dispatchEntries;
    private final int size;
    private final int nextPageDataCountThreshold = 10;
    private final int pagesCount;

    private int lastIndex = 0;
    private ViewLotwiseDispatchPageFragment currentFragment;

    public ViewLotwiseDispatchPagerAdapter(FragmentManager fragmentManager,
                                           ArrayList<ModelLotwiseDispatchEntry> dispatchEntries) {
        super(fragmentManager);
        listFragment = new ArrayList<>();
        this.dispatchEntries = dispatchEntries;
        size = this.dispatchEntries.size();
        // Ceiling division by the page size: 25 entries give (25 + 10 - 1) / 10 = 3 pages, 10 give
        // 1, and 0 give 0, so an empty list builds no fragments.
        pagesCount = ((size + nextPageDataCountThreshold) - 1) / nextPageDataCountThreshold;

        listFragment = new ArrayList<>();
        for (int i = 0; i < pagesCount; i++) {
            ArrayList<ModelLotwiseDispatchEntry> currentPageList = null;
            if (i == 0) {
                // Set before slicing so the second page starts at index 10; when size is 10 or
                // less there is only one page and this value is never read again.
                lastIndex = nextPageDataCountThreshold;
                if (size <= nextPageDataCountThreshold) {
                    List<ModelLotwiseDispatchEntry> subList = this.dispatchEntries.subList(0, size);
                    currentPageList = new ArrayList<>(subList);

                } else {
                    currentPageList = new ArrayList<>(this.dispatchEntries.subList(0, lastIndex));
                }
            } else {
                // Later pages end ten past the previous end, clamped to size. With 25 entries,
                // page 1 takes [10, 20) and page 2 takes [20, 25).
                int nextEndIndex = lastIndex + nextPageDataCountThreshold;
                if (nextEndIndex > size) {
                    nextEndIndex = size;
                }
                // Copying the subList into a new ArrayList gives the page its own list rather than
                // a view backed by the full entry list.
                currentPageList = new ArrayList<>(this.dispatchEntries.subList(lastIndex, nextEndIndex));
                lastIndex = nextEndIndex;
            }

            ViewLotwiseDispatchPageFragment fragment = new ViewLotwiseDispatchPageFragment().newInstance(currentPageList);
            listFragment.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below pagesCount, since listFragment holds exactly one fragment per
        // page.
        currentFragment = (ViewLotwiseDispatchPageFragment) listFragment.get(position);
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
        // Removing and re-adding at the same index keeps every other page at its index while this
        // slot now points at the attached instance.
        listFragment.add(position, createdFragment);
        return createdFragment;
    }
}
