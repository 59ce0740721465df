/*
 * The constructor builds the whole menu. It lays six TextViews from two parallel arrays into rows
 * of three inside a vertical layout. It then sizes the window to full width and its content's
 * height. Each item uses this window as its click listener. show places the window at the bottom
 * of the anchor's window, and onClick closes it before passing the tapped view's id on.
 */
package zaltenex.com.mobileclass.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

/**
 * Share targets in two rows at the bottom of the screen. A tap closes the window and reports the
 * target's view id (R.id.share_*).
 */
public class ShareMenuWindow extends PopupWindow implements View.OnClickListener {

    private final OnShareMenuSelectListener listener;

    public ShareMenuWindow(Activity activity, OnShareMenuSelectListener listener) {
        super(activity);
        this.listener = listener;
        // ids and names are read by the same index, so the two arrays must stay the same length
        // and in the same order.
        int[] ids = {R.id.share_wechat, R.id.share_friend_circle, R.id.share_qq,
                R.id.share_qzone, R.id.share_weibo, R.id.share_more};
        String[] names = {"微信好友", "朋友圈", "QQ", "QQ空间", "微博", "更多"};
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(activity.getResources().getColor(R.color.common_white));
        LinearLayout row = null;
        for (int i = 0; i < ids.length; i++) {
            // A new row starts at i = 0 and i = 3, giving two rows of three. Because i = 0 always
            // creates one, row is never null when an item is added.
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                content.addView(row);
            }
            TextView item = new TextView(activity);
            item.setId(ids[i]);
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(this);
            // Zero width with weight 1 gives each of the three items a third of the row.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events such as back. Outside touch, together with the
        // transparent background set below, lets a tap outside the menu close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The anchor only gives the window to show in; the menu sits at the bottom of it.
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The window is already closed by the time the listener runs, whatever the listener goes
        // on to show.
        dismiss();
        if (listener != null) {
            listener.onShareMenuSelect(v.getId());
        }
    }

    /**
     * Receives one of the R.id.share_* ids set on the items.
     */
    public interface OnShareMenuSelectListener {
        void onShareMenuSelect(int id);
    }
}
