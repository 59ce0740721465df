/*
 * Holds one free-course row and handles its take-free button. The adapter sets the row's image,
 * title and dividers, and puts the row's GoodsGroupsRes.Group in the button's tag. On a click the
 * handler reads that tag and remembers it in fragment.selectedGroup. It then sends a logged-out
 * user to log in (request code 5, resumed in HomeFragment.onActivityResult), opens the trial-study
 * page in the in-app browser, or asks the user to bind a phone number first.
 */
package zaltenex.com.mobileclass.frg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.data.server.response.GoodsGroupsRes;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.CommonDialog;

import zaltenex.com.mobileclass.LoginActivity;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BindPhoneNumActivity;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.stat.StatAgent;

public class HomeFragment$FreeCourseListItemViewHolder extends RecyclerView.ViewHolder{
    public ImageView courseImage;
    public TextView courseTitle;
    public Button takeFreeButton;
    public View divider;
    public View dividerTop;
    final HomeFragment fragment;
    public HomeFragment$FreeCourseListItemViewHolder(final HomeFragment fragment,View itemView){
        super(itemView);
        this.fragment = fragment;
        courseImage = (ImageView)itemView.findViewById(R.id.course_image);
        courseTitle = (TextView)itemView.findViewById(R.id.course_title);
        takeFreeButton = (Button)itemView.findViewById(R.id.take_free_btn);
        takeFreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The group comes from the tag set in onBindViewHolder, so the button only works
                // after a bind has stored a group there.
                GoodsGroupsRes.Group group = (GoodsGroupsRes.Group) v.getTag();
                // Stored before any branch so that, when a login is needed, onActivityResult can
                // still open this group's trial page afterwards.
                fragment.selectedGroup = group;
                if (!UserHelper.getUser().isLogin) {//not login
                    Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                    fragment.startActivityForResult(intent, 5);
                } else {
                    if (UserHelper.getUser().isMobileVerified) {//login and bind phone
                        // The days parameter is looked up in marketModel.extras by the group id in
                        // string form, and the token is appended for the logged-in user.
                        String url = "http://mapp.learning.example/mobile/goods/try_study/?os=1&" +
                                "group_id=" + group.id + "&days=" + fragment.marketModel.extras.get(String.valueOf(group.id));
                        if (UserHelper.getUser().isLogin) {
                            url += "&token=" + UserHelper.getToken();
                        }
                        BrowseActivity.startBrowse(fragment.getActivity(), url);
                        StatAgent.onEvent(fragment.getActivity().getApplicationContext(), "Store_FreeCourse");
                    } else {
                        // A logged-in user without a verified phone gets a cancelable dialog. Only
                        // its right button opens BindPhoneNumActivity, and the trial page is not
                        // retried afterwards.
                        new CommonDialog.Builder(fragment.getActivity())
                                .setTitle(R.string.tips)
                                .setMessage(R.string.home_fragment_bind_phone_notice)
                                .setLeftButton(R.string.cancel, null)
                                .setRightButton(R.string.ok, new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog dialog, int which) {
                                        BindPhoneNumActivity.start(fragment.getActivity());
                                    }
                                })
                                .setCancelable(true).show();

                    }

                }
            }
        });

        divider = itemView.findViewById(R.id.divider);
        dividerTop = itemView.findViewById(R.id.divider_top);
    }
}
