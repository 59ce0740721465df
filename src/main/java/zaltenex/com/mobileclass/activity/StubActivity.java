/*
 * Shows the articles list by placing a new ArticlesFragment in a fragment container.
 */
package zaltenex.com.mobileclass.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.app.BaseFragmentActivity;

import zaltenex.com.mobileclass.frg.ArticlesFragment;

/**
 * A screen whose only content is an ArticlesFragment. It is created in the first onCreate against the
 * rlyt_container view of act_base_upload_only.
 */
public class StubActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_base_upload_only);
        // After recreation the fragment manager restores the fragment, so returning here keeps a
        // second copy from being added.
        if (savedInstanceState != null) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ArticlesFragment fragment = ArticlesFragment.newInstance();

        // The tag lets other code find this fragment with findFragmentByTag.
        fragmentTransaction.add(R.id.rlyt_container, fragment, "ArticlesFragment");
        fragmentTransaction.commit();
    }
}
