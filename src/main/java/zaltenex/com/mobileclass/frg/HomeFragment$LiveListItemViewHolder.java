/*
 * Holds the famous-teacher live row. Its click opens the live page in the in-app browser with a
 * title, adds the user's token only when logged in, and logs a stat event. bind is called from the
 * list adapter and reads fragment.homePageInfo on every call. It hides the row when there is no
 * live info; otherwise it shows the live item's image and time range, or defaults when that item
 * is missing.
 */
package zaltenex.com.mobileclass.frg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorsato.utils.TimeUtils;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.common.ui.CircleImageView;
import zaltenex.com.mobileclass.stat.StatAgent;

public class HomeFragment$LiveListItemViewHolder extends RecyclerView.ViewHolder{
    LinearLayout layout;
    CircleImageView introduceIcon;
    TextView courseInfoName;
    TextView courseInfoTime;
    final HomeFragment fragment;

    public HomeFragment$LiveListItemViewHolder(final HomeFragment fragment, View itemView){
        super(itemView);
        this.fragment = fragment;
        layout = (LinearLayout)itemView.findViewById(R.id.article_live_layout);
        introduceIcon = (CircleImageView)itemView.findViewById(R.id.live_introduce_icon);
        courseInfoName = (TextView)itemView.findViewById(R.id.live_course_info_name);
        courseInfoTime = (TextView)itemView.findViewById(R.id.live_course_info_time);

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = null;
                if(UserHelper.getUser().isLogin){
                    url = "http://mapp.learning.example/app/mszb?os=1&token=" + UserHelper.getToken();
                }else{//no login
                    url = "http://mapp.learning.example/app/mszb?os=1";
                }
                BrowseActivity.startBrowseWithTitle(fragment.getActivity(), url, fragment.getString(R.string.live_title));
                StatAgent.onEvent(fragment.getActivity(),
                        "Store_Mingshi_jinru");

            }
        });
    }

    private String formatTimeRange(long startTime,long endTime){
        // Spans longer than one day (24*60*60*1000 ms) format both ends with formatDateTime.
        // Shorter spans format the end with formatTime only, so a two-hour class shows the start
        // date-time followed by the end time.
        if((endTime-startTime) > 24*60*60*1000){//this is a range
            return TimeUtils.formatDateTime(startTime)+"-"+TimeUtils.formatDateTime(endTime);
        }else{
            return TimeUtils.formatDateTime(startTime)+"-"+TimeUtils.formatTime(endTime);
        }
    }

    public void bind(){
        if(fragment.homePageInfo == null){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
            if(fragment.homePageInfo.data != null && fragment.homePageInfo.data.mszb != null){
                Glide.with(fragment.getActivity()).
                        load(fragment.homePageInfo.data.mszb.iamge).
                        dontAnimate().
                        placeholder(R.drawable.live_introduce_icon).
                        error(R.drawable.live_introduce_icon).
                        into(introduceIcon);

                courseInfoTime.setText(formatTimeRange(fragment.homePageInfo.data.mszb.startTime,
                            fragment.homePageInfo.data.mszb.endTime));
            }else{
                // Without live item data, the icon and time are reset, because a recycled holder
                // may still show the previous values.
                introduceIcon.setImageResource(R.drawable.live_introduce_icon);
                courseInfoTime.setText("");
            }

            // The name is always the fixed live title string, whatever the data holds.
            courseInfoName.setText(fragment.getString(R.string.live_title));
        }
    }
}
