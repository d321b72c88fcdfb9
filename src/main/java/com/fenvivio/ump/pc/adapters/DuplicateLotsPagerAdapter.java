/*
 * Splits a list of duplicate lots into pages of five and builds one DuplicateLotsPageFragment per
 * page up front in the constructor. The FragmentStatePagerAdapter then serves these fragments by
 * position. instantiateItem replaces the stored fragment at a position with the one the framework
 * actually attached, so listFragment follows restored instances.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.DuplicateLotsPageFragment;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;

import java.util.ArrayList;
import java.util.List;

public class DuplicateLotsPagerAdapter extends FragmentStatePagerAdapter {

    private DuplicateLotsPageFragment currentFragment;
    private final int nextPageDataCountThreshold = 5;
    private final ArrayList<ModelDuplicateLot> duplicateLots;
    private final int size;
    private final int pagesCount;
    private int lastIndex =0;
    List<Fragment> listFragment = new ArrayList<>();
    public DuplicateLotsPagerAdapter(FragmentManager fm, ArrayList<ModelDuplicateLot> duplicateLots) {
        super(fm);
        this.duplicateLots = duplicateLots;
        this.size = duplicateLots.size();
        // Rounds up, so 12 lots give (12 + 4) / 5 = 3 pages and 0 lots give 0 pages.
        pagesCount = (size + nextPageDataCountThreshold - 1) / nextPageDataCountThreshold;
        listFragment = new ArrayList<>();

        // one fragment per page of at most nextPageDataCountThreshold lots
        for(int i=0 ;i<pagesCount;i++){
            ArrayList<ModelDuplicateLot> items;
            if(i==0){
                // The first page ends at index 5, or at size when there are five lots or fewer.
                lastIndex = nextPageDataCountThreshold;
                if(size<=nextPageDataCountThreshold) {
                    List<ModelDuplicateLot> liststoremodal = duplicateLots.subList(0, size);
                    items = new ArrayList<>(liststoremodal);
                }else{
                    items = new ArrayList<>(duplicateLots.subList(0, lastIndex));
                }
            }else {
                // With 12 lots, page 1 takes indices 5 to 10, and page 2 takes 10 to 12 because 15
                // is clamped to the size.
                int to = lastIndex + nextPageDataCountThreshold;
                if (to > size) {
                    to = size;
                }
                items = new ArrayList<>(duplicateLots.subList(lastIndex, to));
                lastIndex = to;
            }
            DuplicateLotsPageFragment fragment   = new DuplicateLotsPageFragment().newInstance(items);
            listFragment.add(fragment);
        }

    }

    @Override
    public Fragment getItem(int position) {
        // Also records the last fragment requested in currentFragment.
        return currentFragment = (DuplicateLotsPageFragment) listFragment.get(position);

    }


    @Override
    public int getCount() {
        return pagesCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment =(Fragment)  super.instantiateItem(container,position);
        // Removing and then re-adding at the same index keeps the list's size and page order
        // unchanged.
        listFragment.remove(position);
        listFragment.add(position,fragment);
        return fragment;
    }
}
