/*
 * Supplies the four bottom tabs of HomeActivity: for each position from 0 to 3 it builds the
 * fragment, the title string and the icon selector, all keyed by the same position. Fragments at
 * positions 0 and 1 receive the activity's categoryId, and the one at position 2 is written back
 * into the activity's studyFragment field so the activity can reach it. getCount must stay equal
 * to the number of switch cases, because getItem and getPageTitle throw for any other position.
 */
package zaltenex.com.mobileclass;

import android.support.v4.app.Fragment;

import com.halzhang.android.library.BottomTabFragmentPagerAdapter;

import zaltenex.com.mobileclass.common.base.BaseFragment;
import zaltenex.com.mobileclass.frg.ArticlesFragment;
import zaltenex.com.mobileclass.frg.HomeFragment;
import zaltenex.com.mobileclass.frg.PersonFragment;
import zaltenex.com.mobileclass.frg.StudyFragment;

class HomeActivity$MyPagerAdapter extends BottomTabFragmentPagerAdapter {
	final HomeActivity activity;

	public HomeActivity$MyPagerAdapter(HomeActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		// Each call builds a fragment through that class's newInstance, and categoryId is passed
		// as it stands at that moment.
		switch(position) {
			case 0:
				ArticlesFragment articlesFragment = ArticlesFragment.newInstance();
				articlesFragment.setCategoryId(this.activity.categoryId);
				fragment = articlesFragment;
				return fragment;
			case 1:
				HomeFragment homeFragment = HomeFragment.newInstance();
				homeFragment.setCategoryId(this.activity.categoryId);
				fragment = homeFragment;
				return fragment;
			case 2:
				StudyFragment studyFragment = StudyFragment.newInstance();
				fragment = studyFragment;
				if(studyFragment != null) {
					this.activity.studyFragment = studyFragment;
				}
				return fragment;
			case 3:
				fragment = PersonFragment.newInstance();
				return fragment;
			default:
				throw new IllegalArgumentException("Unknown page adapter position:" + position);
		}
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;
		switch(position) {
			case 0:
				title = this.activity.getString(com.zaltenex.android.kaota.R.string.tab_article);
				return title;
			case 1:
				title = this.activity.getString(com.zaltenex.android.kaota.R.string.tab_index);
				return title;
			case 2:
				title = this.activity.getString(com.zaltenex.android.kaota.R.string.tab_course);
				return title;
			case 3:
				title = this.activity.getString(com.zaltenex.android.kaota.R.string.tab_person);
				return title;
			default:
				throw new IllegalArgumentException("Unknown page adapter position:" + position);
		}
	}

	@Override
	public int getPageIconResId(int position) {
		int iconResId;
		switch(position) {
			case 0:
				iconResId = com.zaltenex.android.kaota.R.drawable.home_act_rg_article_selector;
				break;
			case 1:
				iconResId = com.zaltenex.android.kaota.R.drawable.home_act_rg_home_selector;
				break;
			case 2:
				iconResId = com.zaltenex.android.kaota.R.drawable.home_act_rg_study_selector;
				break;
			case 3:
				iconResId = com.zaltenex.android.kaota.R.drawable.home_act_rg_mine_selector;
				break;
			default:
				// Unlike getItem and getPageTitle, an unknown position yields 0 here instead of an
				// exception.
				iconResId = 0;
		}

		return iconResId;
	}
}
