/*
 * Pages lot rejection entries ten at a time, with one LotRejectionPageFragment per page, for a
 * view pager. Every fragment is created in the constructor from a copied slice of the list.
 * getItem returns the stored fragment for a position. instantiateItem overwrites that slot with
 * the instance the base class actually attaches.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.LotRejectionPageFragment;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;

import java.util.ArrayList;
import java.util.List;

public class LotRejectionPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> listFragment = new ArrayList<>();
    private final ArrayList<ModelLotRejectionDetails> lotRejections;
    private LotRejectionPageFragment currentFragment;
    private final int pagesCount;
    private final int size;
    private int lastIndex = 0;
    /**
     * Entries per page. pagesCount rounds up, so 10 entries make 1 page and 11 make 2.
     */
    private final int nextPageDataCountThreshold = 10;

    public LotRejectionPagerAdapter(FragmentManager fm, ArrayList<ModelLotRejectionDetails> lotRejections) {
        super(fm);
        this.lotRejections = lotRejections;
        size = lotRejections.size();
        this.pagesCount = (size + nextPageDataCountThreshold -1)/ nextPageDataCountThreshold;
        listFragment = new ArrayList<>();
        for(int i=0; i< pagesCount; i++) {
            ArrayList<ModelLotRejectionDetails> pageItems;
            if(i==0){
                // lastIndex becomes 10 even when fewer entries exist. With ten or fewer entries
                // there is only this page, so the later-page branch never reads it.
                lastIndex = nextPageDataCountThreshold;
                if(size<=10) {
                    List<ModelLotRejectionDetails> itemsList = lotRejections.subList(0, size);
                    pageItems = new ArrayList<>(itemsList);
                }
                else {
                    pageItems = new ArrayList<>(lotRejections.subList(0, lastIndex));
                }
            }else {
                // Each later slice starts at the previous end. For 11 entries the second page is
                // subList(10, 11), holding one entry, and lastIndex moves to 11.
                int nextCounter = lastIndex + nextPageDataCountThreshold;
                if(nextCounter > size){
                    nextCounter = size;
                }
                pageItems = new ArrayList<>(lotRejections.subList(lastIndex, nextCounter));
                lastIndex = nextCounter;
            }
            LotRejectionPageFragment fragment = new LotRejectionPageFragment().newInstance(pageItems);
            listFragment.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        currentFragment = (LotRejectionPageFragment)listFragment.get(position);
        return currentFragment;
    }
    @Override
    public int getCount() {
        return pagesCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The instance the pager attaches, which may be restored from saved state, replaces the
        // prebuilt one at this index.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        listFragment.remove(position);
        listFragment.add(position, createdFragment);
        return createdFragment;
    }
}
