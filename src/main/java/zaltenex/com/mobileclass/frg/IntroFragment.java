/*
 * One page of the intro pager. newInstance stores a page index in the arguments and onCreate reads
 * it back. onCreateView then shows the matching image from introImages as the background of a
 * plain FrameLayout.
 */
package zaltenex.com.mobileclass.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltenex.android.kaota.R;

/**
 * 引导页
 */
public final class IntroFragment extends Fragment {

  /**
   * The valid page indexes are 0 to 2, one for each image here.
   */
  public static final int[] introImages = {R.mipmap.intro_1, R.mipmap.intro_2, R.mipmap.intro_3};

  private int pageIndex;

  public static IntroFragment newInstance(int index) {
    IntroFragment f = new IntroFragment();

    Bundle args = new Bundle();
    args.putInt("index", index);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The index defaults to 0 when it is missing. A value outside the array makes onCreateView
      // throw ArrayIndexOutOfBoundsException.
      pageIndex = getArguments().getInt("index", 0);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout panel = new FrameLayout(getActivity());
    panel.setBackgroundResource(introImages[pageIndex]);
    return panel;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }
}
