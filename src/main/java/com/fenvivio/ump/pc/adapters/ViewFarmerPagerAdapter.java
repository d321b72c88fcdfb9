/*
 * Splits a farmer list into pages of ten. The constructor builds one ViewFarmerPageFragment per
 * page up front and stores them in listFragment. getItem serves fragments from that list.
 * instantiateItem puts the fragment the pager actually attached back at the same index, which may
 * be one restored from saved state. Later getItem calls then return that fragment. currentFragment
 * records the fragment most recently handed out by getItem.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.ViewFarmerPageFragment;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;

import java.util.ArrayList;
import java.util.List;

public class ViewFarmerPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ModelFarmerRegistration> farmerList;
    private final int size;
    private final int pagesCount;
    // Pagination variables for Products display
    private final int nextPageDataCountThreshold = 10;
    /**
     * End index of the page being built. It is only used while the constructor runs.
     */
    private int lastIndex = 0;

    private ViewFarmerPageFragment currentFragment;

    List<Fragment> listFragment = new ArrayList<>();

    public ViewFarmerPagerAdapter(FragmentManager fm, ArrayList<ModelFarmerRegistration> farmers) {
        super(fm);
        farmerList = farmers;
        size = farmers.size();

        // Divide total size by 10 and get the pagesCount
        pagesCount = ((size + nextPageDataCountThreshold) - 1) / nextPageDataCountThreshold;

        listFragment = new ArrayList<>();
        // initialize the fragments
        for (int i = 0; i < pagesCount; i++) {

            ArrayList<ModelFarmerRegistration> pageItems = null;

            if (i == 0) {
                // lastIndex becomes 10 even when fewer farmers exist. It is only read by later
                // pages, and those exist only when size is over 10.
                lastIndex = nextPageDataCountThreshold;
                if (size <= nextPageDataCountThreshold) {
                    List<ModelFarmerRegistration> list = farmerList.subList(0, size);
                    // Copying the sublist gives each page its own list instead of a view backed by
                    // farmerList.
                    pageItems = new ArrayList<>(list);
                } else {
                    pageItems = new ArrayList<>(farmerList.subList(
                            0, lastIndex));

                }
            } else {
                // Each later page starts where the previous one ended, and its end is clamped to
                // size. With 25 farmers this gives pages 10..20 and 20..25.
                int firstIndex = lastIndex;
                lastIndex = lastIndex + nextPageDataCountThreshold > size ? size
                        : lastIndex + nextPageDataCountThreshold;
                pageItems = new ArrayList<>(
                        farmerList.subList(firstIndex, lastIndex));
            }
            Fragment fragment = new ViewFarmerPageFragment().newInstance(pageItems);
            listFragment.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Every entry is a ViewFarmerPageFragment, so the cast holds for fragments built here.
        currentFragment = (ViewFarmerPageFragment) listFragment.get(position);
        return currentFragment;
    }


    @Override
    public int getCount() {
        return pagesCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // The fragment is replaced at the same index, so positions in listFragment stay aligned
        // with pager positions.
        listFragment.remove(position);
        listFragment.add(position, createdFragment);

        return createdFragment;
    }
}
