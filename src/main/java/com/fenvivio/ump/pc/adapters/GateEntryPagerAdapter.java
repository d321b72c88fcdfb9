/*
 * Splits a list of lots into pages of at most ten and gives each page its own
 * GateEntryPageFragment for a view pager. The constructor slices the list once and builds every
 * fragment up front, in page order. getItem hands back the prebuilt fragment for a position.
 * instantiateItem swaps in whichever instance the pager actually attaches, so the stored list and
 * the pager stay in step.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.GateEntryPageFragment;
import com.fenvivio.ump.pc.models.ModelLot;

import java.util.ArrayList;
import java.util.List;

public class GateEntryPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> listFragment = new ArrayList<>();
    private final ArrayList<ModelLot> lots;
    private GateEntryPageFragment currentFragment;
    private final int pagesCount;
    private final int size;
    private int lastIndex = 0;
    /**
     * Page size. pagesCount is the ceiling of size divided by this, so 25 lots give (25 + 9) / 10
     * = 3 pages.
     */
    private final int nextPageDataCountThreshold = 10;

    public GateEntryPagerAdapter(FragmentManager fm, ArrayList<ModelLot> lots) {
        super(fm);
        this.lots = lots;
        size = lots.size();
        this.pagesCount = (size + nextPageDataCountThreshold -1)/ nextPageDataCountThreshold;
        listFragment = new ArrayList<>();
        for(int i=0; i< pagesCount; i++) {
            ArrayList<ModelLot> pageItems;
            if(i==0){
                lastIndex = nextPageDataCountThreshold;
                if(size<=10) {
                    List<ModelLot> itemsList = lots.subList(0, size);
                    pageItems = new ArrayList<>(itemsList);
               }
                else {
                    pageItems = new ArrayList<>(lots.subList(0, lastIndex));
                }
            }else {
                // Each later page runs from the previous end to ten further, clamped to size. For
                // 25 lots the slices are 0–10, 10–20 and 20–25. Zero lots give zero pages and no
                // fragments.
                int nextCounter = lastIndex + nextPageDataCountThreshold;
                if(nextCounter > size){
                    nextCounter = size;
                }
                pageItems = new ArrayList<>(lots.subList(lastIndex, nextCounter));
                lastIndex = nextCounter;
            }
            GateEntryPageFragment fragment = new GateEntryPageFragment().newInstance(pageItems);
            listFragment.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        currentFragment = (GateEntryPageFragment)listFragment.get(position);
        return currentFragment;
    }
    @Override
    public int getCount() {
        return pagesCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state instead of the one from
        // getItem. Storing it at the same index keeps getItem returning the attached instance.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        listFragment.remove(position);
        listFragment.add(position, createdFragment);
        return createdFragment;
    }
}
