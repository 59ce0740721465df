/*
 * Holds the no-data row; it has no views to bind, and the adapter only sets its height.
 */
package zaltenex.com.mobileclass.frg;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeFragment$NoCourseListItemViewHolder extends RecyclerView.ViewHolder{
    final HomeFragment fragment;
    public HomeFragment$NoCourseListItemViewHolder(HomeFragment fragment, View itemView){
        super(itemView);
        this.fragment = fragment;
    }
}
