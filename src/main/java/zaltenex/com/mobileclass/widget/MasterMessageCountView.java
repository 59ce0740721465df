/*
 * Compound view inflated into itself from one layout that holds a count text and a circle badge.
 * Callers can show or hide the badge.
 */
package zaltenex.com.mobileclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

public class MasterMessageCountView extends RelativeLayout {

	public MasterMessageCountView(Context context) {
		this(context, null);
	}
	
	public MasterMessageCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.master_message_count_layout, this, true);
		countText = (TextView) this.findViewById(R.id.master_message_count_txt);
		countCircle = (TextView) this.findViewById(R.id.master_message_count_circle);
	}
	
	public void setMessageCountVisible(boolean isVisible) {
		if (isVisible) {
			countCircle.setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the badge's space in the layout when it is hidden.
			countCircle.setVisibility(INVISIBLE);
		}
	}
	
	private TextView countText;
	
	private TextView countCircle;
}
