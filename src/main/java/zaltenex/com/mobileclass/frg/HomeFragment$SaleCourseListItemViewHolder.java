/*
 * Holds one recommended, for-sale course row and handles taps on it. The adapter fills the image,
 * title, price, type label, section title and dividers, and stores the row's GoodsGroupsRes.Group
 * as the item view's tag. On a tap the handler reads that tag and builds the group page address
 * from the group id, adding the login token for a logged-in user and an np=1 flag for pgrouptype
 * 1. It logs one of two stat events according to that type and opens the in-app browser with the
 * cart option on.
 */
package zaltenex.com.mobileclass.frg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.data.server.response.GoodsGroupsRes;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.activity.BrowseActivity;
import zaltenex.com.mobileclass.stat.StatAgent;

public class HomeFragment$SaleCourseListItemViewHolder extends RecyclerView.ViewHolder{
    public ImageView courseImage;
    public TextView courseTitle;
    public TextView coursePrice;
    public TextView courseType;
    public View divider;
    public View titleView;
    public View dividerTop;
    final HomeFragment fragment;
    public HomeFragment$SaleCourseListItemViewHolder(final HomeFragment fragment, View itemView){
        super(itemView);
        this.fragment = fragment;
        titleView = itemView.findViewById(R.id.title_view);
        courseImage = (ImageView)itemView.findViewById(R.id.course_image);
        courseTitle = (TextView)itemView.findViewById(R.id.course_title);
        coursePrice = (TextView)itemView.findViewById(R.id.course_price);
        courseType = (TextView)itemView.findViewById(R.id.course_type);
        divider     = itemView.findViewById(R.id.divider);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in onBindViewHolder only for rows inside the recommended list.
                GoodsGroupsRes.Group group = (GoodsGroupsRes.Group)v.getTag();
                String url = "http://mapp.learning.example/app/goods/group/?group_id=" + group.id;
                if (UserHelper.getUser().isLogin) {
                    url += "&token=" + UserHelper.getToken();
                }
                if (group.pgrouptype == 1) {// zhi bo
                    url += "&np=1";
                    StatAgent.onEvent(fragment.getContext(),
                            "Store_Zhibo");
                } else {// lu bo
                    StatAgent.onEvent(fragment.getContext(),
                            "Store_Lubo");
                }
                BrowseActivity.startBrowseWithCart(fragment.getActivity(), url, true);
            }
        });
        dividerTop  = itemView.findViewById(R.id.divider_top);
    }
}
