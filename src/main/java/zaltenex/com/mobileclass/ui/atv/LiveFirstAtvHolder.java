/*
 * Builds the category row for the tree view. createNodeView inflates the row, fills it from the
 * TreeItem, copies expanded onto the node and draws the matching arrow. toggle afterwards only
 * swaps the arrow image to show the expanded or collapsed state. toggle relies on arrowView, which
 * only createNodeView sets.
 */
package zaltenex.com.mobileclass.ui.atv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.zaltenex.android.kaota.R;

/**
 * A category row of the live class tree; tapping it folds or unfolds the category's classes.
 */
public class LiveFirstAtvHolder extends TreeNode.BaseNodeViewHolder<LiveFirstAtvHolder.TreeItem> {
    /**
     * Null until createNodeView runs, so toggle must not be called before the row is built.
     */
    private ImageView arrowView;

    public LiveFirstAtvHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, TreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_first_atv_item, null, false);
        TextView nameText = (TextView) view.findViewById(R.id.tv_category_name);
        nameText.setText(value.text);
        // Selection state lets a state-based text style in the layout mark the chosen category.
        nameText.setSelected(value.selected);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        // The node starts in the item's state, and the arrow drawn next matches it.
        node.setExpanded(value.expanded);
        toggle(value.expanded);
        return view;
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setImageResource(active ? R.drawable.shape_live_atv_arrow_expanded : R.drawable.shape_live_atv_arrow_collapsed);
    }

    public static class TreeItem {
        public String text;
        public boolean expanded;
        public boolean selected;

        public TreeItem(String text, boolean expanded, boolean selected) {
            this.text = text;
            this.expanded = expanded;
            this.selected = selected;
        }
    }
}
