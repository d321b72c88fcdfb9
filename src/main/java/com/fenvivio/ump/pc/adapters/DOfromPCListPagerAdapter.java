/*
 * Splits dispatch orders into pages of at most ten items and shows each page as a
 * DOFromPCListPageFragment in a pager. The constructor builds every page fragment up front from
 * copies of consecutive slices of the list. getItem hands out the prebuilt fragment for a page and
 * records it as current. instantiateItem replaces the cached entry with whatever fragment the
 * pager returns, such as one restored from saved state.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.DOFromPCListPageFragment;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;

import java.util.ArrayList;
import java.util.List;

public class DOfromPCListPagerAdapter extends FragmentStatePagerAdapter {

	private final ArrayList<ModelDOFromPCHolder> doFromPCHolders;
	private final int pagesCount;
	/**
	 * Page size: each page holds this many items, and the last page holds the remainder.
	 */
	private final int nextPageDataCountThreshold = 10;
	List<Fragment> listFragment = new ArrayList<Fragment>();
	private int lastIndex = 0;
	private final int size;
	private DOFromPCListPageFragment currentFragment;

	public DOfromPCListPagerAdapter(FragmentManager fm, ArrayList<ModelDOFromPCHolder> doFromPCHolders) {
		super(fm);
		this.doFromPCHolders = doFromPCHolders;
		this.size = doFromPCHolders.size();

		// Ceiling division: 23 items give (23 + 9) / 10 = 3 pages, exactly 20 give 2, and an empty
		// list gives 0 pages, so no fragments are built.
		this.pagesCount = ((size + nextPageDataCountThreshold - 1)) / nextPageDataCountThreshold;

		listFragment = new ArrayList<Fragment>();

		for (int i = 0; i < pagesCount; i++) {

			ArrayList<ModelDOFromPCHolder> pageItems = null;

			// The first page covers indexes 0 to 9, or the whole list if it is shorter. lastIndex
			// then marks where the next page starts.
			if(i == 0) {

				lastIndex = nextPageDataCountThreshold;

				if(size <= nextPageDataCountThreshold) {

					pageItems = new ArrayList<ModelDOFromPCHolder>(this.doFromPCHolders.subList(0, size));

				}else {

					pageItems = new ArrayList<ModelDOFromPCHolder>(this.doFromPCHolders.subList(0, lastIndex));

				}


			}else {


				int i_lastIndex = lastIndex;

				i_lastIndex += nextPageDataCountThreshold;

				// Clamped so the last page stops at the end of the list: with 23 items the third
				// page takes indexes 20 to 22.
				if(i_lastIndex > size)
					i_lastIndex = size;

				// Copied into a new list so the fragment does not hold a subList view backed by
				// the full list.
				pageItems = new ArrayList<ModelDOFromPCHolder>(this.doFromPCHolders.subList(lastIndex, i_lastIndex));

				lastIndex = i_lastIndex;

			}

			DOFromPCListPageFragment fragment = new DOFromPCListPageFragment().newInstance(pageItems);

			listFragment.add(fragment);

		}


	}


	@Override
	public Fragment getItem(int position) {

		currentFragment = (DOFromPCListPageFragment)listFragment.get(position);
		return (DOFromPCListPageFragment)listFragment.get(position);
	}

	@Override
	public int getCount() {
		return pagesCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Keep the cached list in sync with the fragment the pager actually uses
		Fragment f = (Fragment)super.instantiateItem(container, position);
		listFragment.remove(position);
		listFragment.add(position, f);
		return f;
	}

}
