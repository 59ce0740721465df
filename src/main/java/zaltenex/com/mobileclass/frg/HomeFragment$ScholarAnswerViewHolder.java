/*
 * Holds the scholar-answer row, whose title and subtitle are fixed resource strings set once in
 * the constructor, so binding needs no data. Tapping the introduction view opens the answer page
 * in the in-app browser under the scholar title and logs a stat event. The user's token is
 * appended only when logged in.
 */
package zaltenex.com.mobileclass.frg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.stat.StatAgent;

public class HomeFragment$ScholarAnswerViewHolder extends RecyclerView.ViewHolder{
    View introduceView;
    TextView titleText;
    TextView subTitleText;
    final HomeFragment fragment;

    public HomeFragment$ScholarAnswerViewHolder(final HomeFragment fragment, View itemView){
        super(itemView);
        this.fragment = fragment;
        introduceView = itemView.findViewById(R.id.live_introduce_view);
        titleText     = (TextView) itemView.findViewById(R.id.title);
        subTitleText  = (TextView) itemView.findViewById(R.id.sub_title);
        introduceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = null;
                // A logged-out user gets the page with only the os parameter and no token.
                if (UserHelper.getUser().isLogin) {
                    url = "http://mapp.learning.example/app/xbdy?os=1&token=" + UserHelper.getToken();
                } else {//no login
                    url = "http://mapp.learning.example/app/xbdy?os=1";
                }
                BrowseActivity.startBrowseWithTitle(fragment.getActivity(), url, fragment.getString(R.string.scholar_title));
                StatAgent.onEvent(fragment.getActivity(),
                        "Store_Answer_jinru");
            }
        });
        titleText.setText(fragment.getString(R.string.scholar_title));
        subTitleText.setText(fragment.getString(R.string.scholar_sub_title));
    }
}
