/*
 * Splits menu items into pages of up to twenty and builds one MenuPageFragment per page for a view
 * pager, passing the context along with each slice. The page size is picked by whether Utils
 * reports a tablet. The constructor then slices the list and creates all fragments in order.
 * getItem returns the stored fragment, and instantiateItem replaces it with the instance the base
 * class attaches.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.MenuPageFragment;
import com.fenvivio.ump.pc.models.ModelMenu;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MenuPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> listFragment = new ArrayList<>();
    private final ArrayList<ModelMenu> menuItems;
    private final Context mContext;
    private MenuPageFragment currentFragment;
    private final int pagesCount;
    private final int size;
    private int lastIndex = 0;
    private final int nextMobilePageDataCountThreshold = 20;
    /**
     * Both thresholds are 20, so the tablet check does not change the page size.
     */
    private final int nextTabletPageDataCountThreshold = 20;

    public MenuPagerAdapter(Context context, FragmentManager fm, ArrayList<ModelMenu> menuItems) {
        super(fm);
        mContext = context;
        boolean isTablet = Utils.isDeviceIsTablet(mContext);
        this.menuItems = menuItems;
        size = menuItems.size();

        int nextPageCount = nextMobilePageDataCountThreshold;
        if(isTablet){
            nextPageCount = nextTabletPageDataCountThreshold;
        }
        // Ceiling division: 45 items give (45 + 19) / 20 = 3 pages, holding 20, 20 and 5 items. An
        // empty list gives 0 pages and no fragments.
        this.pagesCount = (size + nextPageCount -1) / nextPageCount;
        listFragment = new ArrayList<>();
        for (int i = 0; i < pagesCount; i++) {
            ArrayList<ModelMenu> pageItems;
            if (i == 0) {
                lastIndex = nextPageCount;
                if (size <= nextPageCount) {
                    List<ModelMenu> itemsList = menuItems.subList(0, size);
                    pageItems = new ArrayList<>(itemsList);
                } else {
                    pageItems = new ArrayList<>(menuItems.subList(0, lastIndex));
                }
            } else {
                // Clamping to size keeps the last slice in range, as in subList(40, 45) for 45
                // items.
                int nextCounter = lastIndex + nextPageCount;
                if (nextCounter > size) {
                    nextCounter = size;
                }
                pageItems = new ArrayList<>(menuItems.subList(lastIndex, nextCounter));
                lastIndex = nextCounter;
            }
            MenuPageFragment fragment = new MenuPageFragment().newInstance(mContext, pageItems);
            listFragment.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        currentFragment = (MenuPageFragment) listFragment.get(position);
        return currentFragment;
    }

    @Override
    public int getCount() {
        return pagesCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeps the slot for this position pointing at the attached fragment, which may differ
        // from the prebuilt one after a state restore.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        listFragment.remove(position);
        listFragment.add(position, createdFragment);
        return createdFragment;
    }
}
