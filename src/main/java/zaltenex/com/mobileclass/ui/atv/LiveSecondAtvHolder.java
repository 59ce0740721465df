/*
 * Builds the leaf rows of the live class tree from a TreeItem. One click listener is shared by all
 * rows. It tells them apart by the LiveClass each row carries as its tag. A TreeItem gets that
 * class through setLiveClass, chained after its constructor.
 */
package zaltenex.com.mobileclass.ui.atv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.velrono.data.server.entity.LiveClass;
import com.zaltenex.android.kaota.R;

/**
 * A live class row under its category. The row (R.id.rlyt_root) carries its LiveClass as tag and
 * hands taps to the listener.
 */
public class LiveSecondAtvHolder extends TreeNode.BaseNodeViewHolder<LiveSecondAtvHolder.TreeItem> {
    /**
     * Shared by every row this holder builds; it receives the tapped row view, whose tag
     * identifies the class.
     */
    private View.OnClickListener listener;

    public LiveSecondAtvHolder(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View createNodeView(TreeNode node, TreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_second_atv_item, null, false);
        TextView nameText = (TextView) view.findViewById(R.id.tv_class_name);
        nameText.setText(value.cname);
        // Selection state lets a state-based text style in the layout highlight the current class.
        nameText.setSelected(value.selected);
        ((TextView) view.findViewById(R.id.tv_class_time)).setText(value.time);
        ((TextView) view.findViewById(R.id.tv_class_outline)).setText(value.outline);
        // The tag is null when setLiveClass was never called on the item, so the listener then
        // gets no class.
        view.setTag(value.liveClass);
        view.setOnClickListener(listener);
        return view;
    }

    public static class TreeItem {
        public String cname;
        public String time;
        public String outline;
        public boolean expanded;
        public boolean selected;
        public LiveClass liveClass;

        public TreeItem(String cname, String time, String outline, boolean expanded, boolean selected) {
            this.cname = cname;
            this.time = time;
            this.outline = outline;
            this.expanded = expanded;
            this.selected = selected;
        }

        /**
         * Returns the item itself, so it chains, as in new TreeItem(name, time, outline, false,
         * false).setLiveClass(c).
         */
        public TreeItem setLiveClass(LiveClass liveClass) {
            this.liveClass = liveClass;
            return this;
        }
    }
}
