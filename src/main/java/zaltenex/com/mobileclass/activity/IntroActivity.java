/*
 * Shows intro pages in a pager with a dot indicator, and shows the experience button only while
 * the last page is selected. Tapping the button opens home directly or the exam-category picker,
 * depending on a stored category id, and then closes the intro.
 */
package zaltenex.com.mobileclass.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.ui.indicator.CirclePageIndicator;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.ActUtils;

/**
 * 引导界面
 */
public class IntroActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Kept so onPageSelected can compute the index of the last page.
     */
    private IntroFragmentAdapter fragmentAdapter;
    private Button experienceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intro);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        experienceButton = (Button) findViewById(R.id.btn_experience);

        fragmentAdapter = new IntroFragmentAdapter(this, getSupportFragmentManager());
        pager.setAdapter(fragmentAdapter);
        indicator.setViewPager(pager);
        // Page changes reach onPageSelected through the indicator, which is bound to the pager.
        indicator.setOnPageChangeListener(this);

        // Sets the starting state for page 0: the button shows only when that page is also the
        // last, as with a single page.
        if (fragmentAdapter.getCount() == 1) {
            experienceButton.setVisibility(View.VISIBLE);
        } else {
            experienceButton.setVisibility(View.GONE);
        }

        experienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored second-level category id above zero means one was already chosen, so
                // home starts directly. Otherwise the user picks a category first.
                if (PrefStore.getInstance().getSelectSecondCategoryId() > 0) {
                    ActUtils.startHome(IntroActivity.this, true);
                } else {
                    SelectExamCategoryActivity.start(IntroActivity.this, false);
                }
                // Finishing drops the intro from the back stack whichever screen was opened.
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // With three pages, the button appears when index 2 is selected and hides again on swiping
        // back to index 1.
        if (i == fragmentAdapter.getCount() - 1) {
            experienceButton.setVisibility(View.VISIBLE);
        } else {
            experienceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
