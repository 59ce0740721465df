/*
 * Circular progress bar paired with a percent label. setRoundProgress moves the bar and rewrites
 * the label: the number is enlarged and colored, and the percent sign keeps the default style.
 */
package zaltenex.com.mobileclass.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.utils.DensityUtil;

public class RoundProgressGroup extends RelativeLayout {

	public RoundProgressGroup(Context context) {
		this(context, null);
	}
	
	public RoundProgressGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.round_progress_group, this, true);
		this.context = context;
		progressBar = (RoundProgressBar) this.findViewById(R.id.my_progressbar);
		progressText = (TextView) this.findViewById(R.id.lesson_process_string);
		// With a max of 100, the value given to setRoundProgress is a percentage, matching the
		// label.
		progressBar.setMax(100);
	}
	
	public void setRoundProgress(int progress) {
		if (progressBar != null) {
    		progressBar.setProgress(progress);
    	}
    	
    	String values = progress + "%";
    	progressText.setText(values);
    	SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(values);
    	AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(context, 18.0f));
    	// Both spans end at the length of the number's own text, so only the digits are styled.
    	// For 75 the text is "75%" and the spans cover 0 to 2.
    	spannableStringBuilder.setSpan(new ForegroundColorSpan(
    			this.getResources().getColor(R.color.round_progress_num_color)), 
    			0, String.valueOf(progress).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	spannableStringBuilder.setSpan(sizeSpan, 0, String.valueOf(progress).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	// This styled text replaces the plain text set just above.
    	progressText.setText(spannableStringBuilder);
	}
	
	private Context context;
	
	private RoundProgressBar progressBar;
	
	private TextView progressText;
	
}
