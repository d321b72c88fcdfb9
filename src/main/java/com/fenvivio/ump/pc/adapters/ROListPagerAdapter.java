/*
 * Splits delivery orders into pages of up to ten and serves one ROListPageFragment per page to a
 * view pager. All fragments are built in the constructor. instantiateItem stores whichever
 * instance the base class attaches, so getItem then returns that instance.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.ROListPageFragment;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;

import java.util.ArrayList;
import java.util.List;

public class ROListPagerAdapter extends FragmentStatePagerAdapter {

	List<Fragment> listFragment = new ArrayList<Fragment>();

	private ROListPageFragment currentFragment;
	private final ArrayList<ModelDeliveryOrderHolder> deliveryOrders;

	private final int pagesCount;
	private int lastIndex = 0;
	private final int size;
	private final int nextPageDataCountThreshold = 10;

	public ROListPagerAdapter(FragmentManager fm, ArrayList<ModelDeliveryOrderHolder> deliveryOrders) {
		super(fm);
		this.deliveryOrders = deliveryOrders;
		size = this.deliveryOrders.size();
		// Ceiling division: 25 orders give (25 + 9) / 10 = 3 pages, 10 give 1, and 0 give none, so
		// the loop builds nothing.
		pagesCount = (size + nextPageDataCountThreshold - 1)/ nextPageDataCountThreshold;

		listFragment = new ArrayList<Fragment>();

		for (int i = 0; i < pagesCount; i++) {

			ArrayList<ModelDeliveryOrderHolder> pageData;
			ROListPageFragment fragment = null;

			// lastIndex holds where the next page starts; with 25 orders pages cover [0,10),
			// [10,20) and [20,25), the last end clamped to size. Each page copies its sublist.
			if (i == 0) {
				lastIndex = nextPageDataCountThreshold;

				if (size <= nextPageDataCountThreshold) {
					List<ModelDeliveryOrderHolder> l=this.deliveryOrders.subList(0, size);
					pageData=new ArrayList<ModelDeliveryOrderHolder>(l);
				}else{
					pageData =new ArrayList<ModelDeliveryOrderHolder>(this.deliveryOrders.subList(0, lastIndex));
				}
			} else {
				int nextPageDataCount = lastIndex + nextPageDataCountThreshold;
				if (nextPageDataCount > size) {
					nextPageDataCount = size;
				}
				pageData =new ArrayList<>(this.deliveryOrders.subList(lastIndex, nextPageDataCount));
				lastIndex = nextPageDataCount;
			}
			fragment = new ROListPageFragment().newInstance(pageData);
			listFragment.add(fragment);

		}
	}

	@Override
	public Fragment getItem(int position) {
		// Also records the most recently requested page in currentFragment.
		return currentFragment = (ROListPageFragment) listFragment.get(position);
	}

	@Override
	public int getCount() {
		return pagesCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragmentSecond = null;
		fragmentSecond = (Fragment) super.instantiateItem(container, position);
		// The base class may return a fragment restored from saved state rather than the one from
		// getItem; storing it keeps listFragment matching the displayed page.
		listFragment.remove(position);
		listFragment.add(position, fragmentSecond);
		return fragmentSecond;
	}
}
