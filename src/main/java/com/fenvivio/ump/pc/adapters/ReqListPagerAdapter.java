/*
 * Splits requests into pages of up to ten and serves one ReqListPageFragment per page to a view
 * pager. Every fragment is built in the constructor. Each is then replaced by the instance the
 * base class attaches.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.ReqListPageFragment;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;

import java.util.ArrayList;
import java.util.List;

public class ReqListPagerAdapter extends FragmentStatePagerAdapter {

	List<Fragment> listFragment = new ArrayList<Fragment>();

	private ReqListPageFragment currentFragment;
	private final ArrayList<ModelDeliveryOrderHolder> requests;

	private final int pagesCount;
	private int lastIndex = 0;
	private final int size;
	private final int nextPageDataCountThreshold = 10;

	public ReqListPagerAdapter(FragmentManager fm, ArrayList<ModelDeliveryOrderHolder> requests) {
		super(fm);
		this.requests = requests;
		// A null list counts as empty: pagesCount becomes 0, the loop never runs, and subList is
		// never called on null.
		size = this.requests == null ? 0 : this.requests.size();
		// Rounds up: 11 requests give (11 + 9) / 10 = 2 pages.
		pagesCount = (size + nextPageDataCountThreshold - 1)/ nextPageDataCountThreshold;

		listFragment = new ArrayList<Fragment>();

		for (int i = 0; i < pagesCount; i++) {

			ArrayList<ModelDeliveryOrderHolder> pageData;
			ReqListPageFragment fragment = null;

			// With 11 requests the first page copies [0,10) and the second [10,11), its end
			// clamped from 20 to size; lastIndex carries each end into the next iteration.
			if (i == 0) {
				lastIndex = nextPageDataCountThreshold;

				if (size <= nextPageDataCountThreshold) {
					List<ModelDeliveryOrderHolder> l=this.requests.subList(0, size);
					pageData=new ArrayList<ModelDeliveryOrderHolder>(l);
				}else{
					pageData =new ArrayList<ModelDeliveryOrderHolder>(this.requests.subList(0, lastIndex));
				}
			} else {
				int nextPageDataCount = lastIndex + nextPageDataCountThreshold;
				if (nextPageDataCount > size) {
					nextPageDataCount = size;
				}
				pageData =new ArrayList<>(this.requests.subList(lastIndex, nextPageDataCount));
				lastIndex = nextPageDataCount;
			}
			fragment = new ReqListPageFragment().newInstance(pageData);
			listFragment.add(fragment);

		}
	}

	@Override
	public Fragment getItem(int position) {
		// currentFragment tracks the page requested last.
		return currentFragment = (ReqListPageFragment) listFragment.get(position);
	}

	@Override
	public int getCount() {
		return pagesCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragmentSecond = null;
		fragmentSecond = (Fragment) super.instantiateItem(container, position);
		// Keeps listFragment pointing at the attached fragment, which after state restore can
		// differ from the one built in the constructor.
		listFragment.remove(position);
		listFragment.add(position, fragmentSecond);
		return fragmentSecond;
	}
}
