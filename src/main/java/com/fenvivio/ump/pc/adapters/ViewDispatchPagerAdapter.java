/*
 * Splits a list of dispatch entries into pages of ten and shows each page as a
 * ViewDispatchPageFragment in a fragment-state pager. All page fragments are built once in the
 * constructor from copies of the sublists, so later changes to the source list are not seen.
 * instantiateItem keeps listFragment pointing at the fragment the pager actually uses for each
 * position.
 */
package com.fenvivio.ump.pc.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvivio.ump.pc.fragments.ViewDispatchPageFragment;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;

import java.util.ArrayList;
import java.util.List;

public class ViewDispatchPagerAdapter extends FragmentStatePagerAdapter {

	private final ArrayList<ModelDispatchEntry> dispatchEntries;
	/**
	 * size is fixed at construction, and pagesCount rounds up, e.g. 23 entries give (23 + 9) / 10
	 * = 3 pages and 0 entries give none.
	 */
	private final int size, pagesCount, nextPageDataCountThreshold = 10;
	private ViewDispatchPageFragment currentFragment;
	private int lastIndex = 0;
	List<Fragment> listFragment = new ArrayList<Fragment>();

	public ViewDispatchPagerAdapter(FragmentManager fm,
			ArrayList<ModelDispatchEntry> dispatchEntries) {
		super(fm);
		this.dispatchEntries = dispatchEntries;
		this.size = dispatchEntries.size();
		this.pagesCount = (size + nextPageDataCountThreshold - 1)
				/ nextPageDataCountThreshold;

		listFragment = new ArrayList<Fragment>();
		ArrayList<ModelDispatchEntry> one_dPage;

		// Each page covers the next ten entries or up to the end: with 23 entries the pages take
		// indices 0-9, 10-19 and 20-22.
		for (int p = 0; p < this.pagesCount; p++) {
			if (p == 0) {
				lastIndex = nextPageDataCountThreshold;
				if (size <= nextPageDataCountThreshold) {
					List<ModelDispatchEntry> cache = this.dispatchEntries
							.subList(0, size);
					one_dPage = new ArrayList<ModelDispatchEntry>(cache);
				} else {
					one_dPage = new ArrayList<ModelDispatchEntry>(
							this.dispatchEntries.subList(0, lastIndex));
				}
			} else {
				int fIndex = lastIndex, tIndex = nextPageDataCountThreshold
						+ lastIndex;
				if (tIndex > size) {
					tIndex = size;
				}
				one_dPage = new ArrayList<ModelDispatchEntry>(
						this.dispatchEntries.subList(fIndex, tIndex));
				lastIndex = tIndex;
			}
			// ---- New Instane of fragment---//
			ViewDispatchPageFragment mPageFragment = new ViewDispatchPageFragment()
					.newInstance(one_dPage);
			listFragment.add(mPageFragment);
		}// end p;

	}

	/**
	 * Returns the prebuilt fragment and remembers it as currentFragment, which is the last one
	 * requested and not necessarily the one on screen.
	 */
	@Override
	public Fragment getItem(int position) {
		currentFragment = (ViewDispatchPageFragment) listFragment
				.get(position);
		return currentFragment;
	}

	@Override
	public int getCount() {
		return pagesCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may restore a saved fragment instead of calling getItem, so the stored
		// entry is replaced with the one it returns.
		Fragment createdFragment = (Fragment) super.instantiateItem(container,
				position);
		listFragment.remove(position);
		listFragment.add(position, createdFragment);
		return createdFragment;
	}
	
}
