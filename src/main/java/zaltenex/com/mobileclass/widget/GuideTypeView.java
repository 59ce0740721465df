/*
 * Compound view inflated into itself from one layout: an image, a small circle text for a number,
 * and a label. The setters write straight into those child views, so each view must exist in the
 * layout.
 */
package zaltenex.com.mobileclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

public class GuideTypeView extends RelativeLayout {
	public GuideTypeView(Context context) {
		this(context, null);
	}
	
	public GuideTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.guide_type_layout, this, true);
		imageView = (ImageView) this.findViewById(R.id.guide_function_image);
		circleView = (TextView) this.findViewById(R.id.guide_function_circle);
		textView = (TextView) this.findViewById(R.id.guide_function_textview);
	}

	public void setGuideCircleVisible(boolean isVisible) {
		if (isVisible) {
			circleView.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the circle keeps its space and the views around it do
			// not shift.
			circleView.setVisibility(INVISIBLE);
		}
	}
	
	public void setGuide_circle(String circle) {
		circleView.setText(circle);
	}
	
	public void setGuide_text(String text) {
		textView.setText(text);
	}

	public void setImageSource(int source) {
		imageView.setImageResource(source);
	}
	
	public void setImageWidthAndHeight(int width) {
		// Width and height get the same value, which makes the image square. The cast requires the
		// image's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = 
				(android.widget.RelativeLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		imageView.setLayoutParams(layoutParams);
	}
	private ImageView imageView;
	/** 提示数字**/
	private TextView circleView;
	/** 提示文字**/
	private TextView textView;
	
}
