/*
 * Feeds the home RecyclerView from state held on HomeFragment: marketModel (banners, free
 * goodsGroups, recommendGroups), homePageInfo and the shared banners list. Rows form a header
 * block (optional banner, one scholar-answer row, optional live row), then the free-course rows,
 * then the recommended sale rows. When both group lists are empty, a single no-data row takes
 * their place. getHeaderCount gives the size of the header block, and getItemViewType and
 * onBindViewHolder subtract it to find each row's index in the group lists. The adapter only reads
 * fragment fields; HomeFragment replaces them and calls notifyDataSetChanged.
 */
package zaltenex.com.mobileclass.frg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velrono.data.server.entity.Banner;
import com.velrono.data.server.response.GoodsGroupsRes;
import com.lorsato.utils.CollectionUtils;
import com.lorsato.utils.StringUtils;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.utils.DisplayUtils;

class HomeFragment$HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    final HomeFragment fragment;
    private Context context;
    public HomeFragment$HomeFragmentAdapter(HomeFragment fragment,Context context){
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Counts rows from the fragment's current model. Without a marketModel the list is empty,
     * which also keeps getItemViewType, which reads marketModel unchecked, from being called.
     * Example: banners present, 2 free and 3 recommended groups and live info present give 1 + 5 +
     * 1 + 1 = 8. With no groups at all, max(...,1) keeps one row for the no-data view.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if(fragment.marketModel != null){
            int goodGroupCount = 0;
            if(fragment.marketModel.goodsGroups != null)
                goodGroupCount = fragment.marketModel.goodsGroups.size();
            int recommendGroupCount = 0;
            if(fragment.marketModel.recommendGroups != null)
                recommendGroupCount = fragment.marketModel.recommendGroups.size();
            count = (fragment.marketModel.banners != null ? 1:0) + //banner
                Math.max(goodGroupCount + recommendGroupCount, 1) +      //课程 包含免费、精品推荐
                (fragment.homePageInfo == null?0:1)  +        //名师直播
				                    1 ;                       //scholar answer
        }

        return count;
    }
    /**
     * Type codes are 0 banner, 1 live, 2 free course, 3 sale course, 4 no data and 5 scholar
     * answer. Header positions are checked first: the scholar row sits right after the banner when
     * there is one, and the live row follows it. Any position past those falls through to the
     * group checks.
     */
    @Override
    public int getItemViewType(int position){

        if(fragment.marketModel.banners != null){
            if(position == 0){
                return 0; //banner type
            }else if(position == 1){
                return 5; // scholar answer type
            }else if(position == 2){
                if(fragment.homePageInfo != null){
                    return 1;//liveclass type
                }
            }
        }else{
            if(position == 0){
                return 5;//scholar answer type
            }else if(position == 1){
                if(fragment.homePageInfo != null){
                    return 1;//liveclass type
                }
            }
        }

        if((fragment.marketModel.goodsGroups != null && fragment.marketModel.goodsGroups.size() != 0) ||
                (fragment.marketModel.recommendGroups != null && fragment.marketModel.recommendGroups.size() != 0 )){
            // With a header of 3 (banner, scholar, live) plus 2 free and 3 recommended groups,
            // positions 3 and 4 are free-course rows and positions 5 to 7 are sale rows. Any other
            // position that reaches here while some group exists is also given the sale type.
            int count = getHeaderCount();
            if(position >= count && fragment.marketModel.goodsGroups != null && position - count < fragment.marketModel.goodsGroups.size()){
                return 2; //free course
            }else{
                return 3; //sale course
            }
        }else{
            // Reached only when both group lists are null or empty.
            return 4; //no data
        }

    }
    /**
     * Inflates the layout for the type code and wraps it in the matching holder. Each holder
     * receives the fragment, so its click handlers can read fragment state and start activities.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type){
        RecyclerView.ViewHolder holder = null;
        switch (type){
            case 0:
                View bannerView = LayoutInflater.from(parent.getContext()).
                                  inflate(R.layout.layout_home_banner,parent,false);
                HomeFragment$BannerListItemViewHolder bannerViewHolder = new HomeFragment$BannerListItemViewHolder(fragment, bannerView);

                holder = bannerViewHolder;
                break;

            case 1:
                View liveView = LayoutInflater.from(parent.getContext()).
                                  inflate(R.layout.layout_famous_teacher_live,parent,false);
                HomeFragment$LiveListItemViewHolder liveViewHolder = new HomeFragment$LiveListItemViewHolder(fragment, liveView);

                holder = liveViewHolder;
                break;

            case 2:
                View itemView2 = LayoutInflater.from(parent.getContext()).
                                 inflate(R.layout.item_home_free_course,parent,false);
                HomeFragment$FreeCourseListItemViewHolder itemHolder2 = new HomeFragment$FreeCourseListItemViewHolder(fragment, itemView2);

                holder = itemHolder2;
                break;

            case 3:
                View itemView3 = LayoutInflater.from(parent.getContext()).
                                 inflate(R.layout.item_home_sale_course,parent,false);
                HomeFragment$SaleCourseListItemViewHolder itemHolder3 = new HomeFragment$SaleCourseListItemViewHolder(fragment, itemView3);

                holder = itemHolder3;
                break;

            case 4:
                View nodataView = LayoutInflater.from(parent.getContext()).
                                  inflate(R.layout.item_home_no_course,parent,false);
                HomeFragment$NoCourseListItemViewHolder itemHolder4 = new HomeFragment$NoCourseListItemViewHolder(fragment, nodataView);

                holder = itemHolder4;
                break;

            case 5:
                View itemView5 = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_home_live,parent,false);
                HomeFragment$ScholarAnswerViewHolder viewHolder = new HomeFragment$ScholarAnswerViewHolder(fragment, itemView5);
                holder = viewHolder;
                break;
        }
        return holder;
    }
    /**
     * Dispatches on the holder's class rather than on the type code, so each branch recomputes the
     * row's index from pos and the header count.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos){
        if(viewHolder instanceof HomeFragment$BannerListItemViewHolder){
            HomeFragment$BannerListItemViewHolder holder = (HomeFragment$BannerListItemViewHolder)viewHolder;
            // fragment.banners is the list the pager adapter was built over, so it is cleared and
            // refilled in place rather than replaced.
            fragment.banners.clear();
            boolean useDefaultImage = false;
			
			// A null or empty banner list yields one blank Banner shown with the default image, so
			// the pager still has a page.
			if(CollectionUtils.isEmpty(fragment.marketModel.banners)){
                Banner banner = new Banner();
				fragment.banners.add(banner);
                useDefaultImage = true;
            }else if (fragment.marketModel.banners.size() == 1) {
                fragment.banners.addAll(fragment.marketModel.banners);
            } else {
                // Two or more banners are padded for the looping pager, with the last one placed
                // in front and the first one at the end: A, B, C becomes C, A, B, C, A.
                Banner first = fragment.marketModel.banners.get(0);
                Banner last = fragment.marketModel.banners.get(fragment.marketModel.banners.size() - 1);
                fragment.banners.addAll(fragment.marketModel.banners);
                fragment.banners.add(first);
                fragment.banners.add(0, last);
            }
            holder.imgAdapter.setUseDefaultImage(useDefaultImage);
            holder.imgAdapter.notifyDataSetChanged();
            // Moves the pager back to item 0 once the new data is in place.
            if (fragment.banners.size() > 0) {
                holder.pager.setCurrentItem(0);
            }
        }else if(viewHolder instanceof HomeFragment$FreeCourseListItemViewHolder){
            HomeFragment$FreeCourseListItemViewHolder holder = (HomeFragment$FreeCourseListItemViewHolder)viewHolder;
            int count = getHeaderCount();
            // The index into goodsGroups is pos minus the header rows. For example, a header of 3
            // and pos 4 give the second free group.
            if(pos >= count && pos - count < fragment.marketModel.goodsGroups.size()){
                GoodsGroupsRes.Group group = fragment.marketModel.goodsGroups.get(pos-count);


                Glide.with(context).load(group.image).centerCrop().
                     placeholder(R.drawable.icon_free_course_default).into(holder.courseImage);


                holder.courseTitle.setText(group.name);
                // The button's tag carries the group to the click handler in
                // HomeFragment$FreeCourseListItemViewHolder.
                holder.takeFreeButton.setTag(group);
                // Holders are recycled, so both branches set the divider margins and the row's
                // bottom margin. The last free row gets a full-width divider and 10dp of space
                // below it. Every other row gets a divider inset 16dp on each side and no bottom
                // margin.
                if(pos-count == fragment.marketModel.goodsGroups.size()-1){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    holder.divider.setLayoutParams(params);

                    RecyclerView.LayoutParams rvparams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
                    rvparams.bottomMargin = DisplayUtils.dip2px(context,10f);
                    holder.itemView.setLayoutParams(rvparams);
                }else{
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
                    params.leftMargin = DisplayUtils.dip2px(context,16f);
                    params.rightMargin = DisplayUtils.dip2px(context,16f);
                    holder.divider.setLayoutParams(params);

                    RecyclerView.LayoutParams rvparams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
                    rvparams.bottomMargin = 0;
                    holder.itemView.setLayoutParams(rvparams);
                }
                // Only the first free row shows the top divider.
                if(pos-count == 0){
                    holder.dividerTop.setVisibility(View.VISIBLE);
                }else{
                    holder.dividerTop.setVisibility(View.GONE);
                }
            }
        }else if(viewHolder instanceof HomeFragment$SaleCourseListItemViewHolder){
            HomeFragment$SaleCourseListItemViewHolder holder = (HomeFragment$SaleCourseListItemViewHolder)viewHolder;
            int count = getHeaderCount();
            // Recommended rows come after the header and all free rows, so both counts are
            // subtracted. For example, a header of 3, 2 free rows and pos 5 give index 0.
            int goodsCount = fragment.marketModel.goodsGroups == null ? 0 : fragment.marketModel.goodsGroups.size();
            if(pos >= count + goodsCount &&
                pos-count-goodsCount < fragment.marketModel.recommendGroups.size()){

                int index  = pos - count - goodsCount;
                GoodsGroupsRes.Group group = fragment.marketModel.recommendGroups.get(index);

                // pgrouptype 1 hides the price and uses one placeholder; any other value shows the
                // price and uses another. Visibility is set in both branches because a recycled
                // holder may have shown the other kind.
                if(group.pgrouptype==1) {
                    holder.coursePrice.setVisibility(View.GONE);//zhibo
                    Glide.with(context).load(group.image).centerCrop().
                            placeholder(R.drawable.icon_course_11).
                            into(holder.courseImage);
                }
                else {
                    Glide.with(context).load(group.image).centerCrop().
                            placeholder(R.drawable.icon_course_self).
                            into(holder.courseImage);
					holder.coursePrice.setVisibility(View.VISIBLE);//lubo
                }
				 
                holder.courseTitle.setText(group.name);
				// A max_price above price shows a range from price to max_price; otherwise only
				// the single price is shown. Each number is converted to a string and passed
				// through StringUtils.trimTrailingZeros.
				if ( group.max_price > group.price) {
                    holder.coursePrice.setText("¥" +  StringUtils.trimTrailingZeros(group.price + "") + " ~ " + StringUtils.trimTrailingZeros(group.max_price + ""));
                } else {
                    holder.coursePrice.setText("¥" +  StringUtils.trimTrailingZeros(group.price + ""));
                }
                // group_type 0, 1 and 2 each set a label. Other values leave whatever text the
                // recycled view already had.
                switch (group.group_type){
                    case 0:
                        holder.courseType.setText("套餐");
                        break;
                    case 1:
                        holder.courseType.setText("单班");
                        break;
                    case 2:
                        holder.courseType.setText("题库");
                        break;
                }

                // The section title and top divider show only on the first recommended row, so the
                // title appears once above the whole section.
                if (index == 0) {
                    holder.dividerTop.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.dividerTop.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                }

                // Applies the same last-row and other-row margin rule as the free-course rows.
                if (index == fragment.marketModel.recommendGroups.size() - 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    holder.divider.setLayoutParams(params);

                    RecyclerView.LayoutParams rvparams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    rvparams.bottomMargin = DisplayUtils.dip2px(context, 10f);
                    holder.itemView.setLayoutParams(rvparams);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
                    params.leftMargin = DisplayUtils.dip2px(context, 16f);
                    params.rightMargin = DisplayUtils.dip2px(context, 16f);
                    holder.divider.setLayoutParams(params);

                    RecyclerView.LayoutParams rvparams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
                    rvparams.bottomMargin = 0;
                    holder.itemView.setLayoutParams(rvparams);
                }

                // The tag is read by the click handler in
                // HomeFragment$SaleCourseListItemViewHolder.
                holder.itemView.setTag(group);

            }else{
                // A position outside the recommended list hides the row's content but keeps its
                // space.
                holder.itemView.setVisibility(View.INVISIBLE);
            }

        }else if(viewHolder instanceof HomeFragment$NoCourseListItemViewHolder){
            HomeFragment$NoCourseListItemViewHolder holder = (HomeFragment$NoCourseListItemViewHolder)viewHolder;
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The no-data row fills the screen height minus 330dp.
            params.height = DisplayUtils.getScreenHeight(context) - DisplayUtils.dip2px(context, 330f);
            holder.itemView.setLayoutParams(params);
        }else if(viewHolder instanceof HomeFragment$LiveListItemViewHolder){
            HomeFragment$LiveListItemViewHolder holder = (HomeFragment$LiveListItemViewHolder)viewHolder;
            holder.bind();
        }
    }

    /**
     * Counts the header rows. It returns 0 without a marketModel; otherwise it counts one scholar
     * row, plus one for live info and one for a non-null banners list. With all three present the
     * result is 3.
     */
    public int getHeaderCount(){//banner,scholar,liveclass
        int count  = 0;
        if(fragment.marketModel != null) {
            count = 1; //scholar answer
            if (fragment.homePageInfo != null) {
                count++; //liveclass
            }
            if (fragment.marketModel.banners != null) {
                count++;
            }
        }
        return count;
    }

}
