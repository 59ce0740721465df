/*
 * Full-screen popup that lists video tips. showTips writes a header with the tip count and hands
 * the list to the adapter, which draws each row. Row taps go to a listener object that receives
 * this window, and setOnItemClickListener stores the callback in a package-visible field for it.
 */
package zaltenex.com.mobileclass.video;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrono.data.server.response.VideoTagRes;
import com.zaltenex.android.kaota.R;

import io.vov.vitamio.widget.CustomPopupWindow;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class TipListWindow extends CustomPopupWindow {
	private ListView listView;
	TipListWindow$MyAdapter adapter;
	private TextView titleView;
	TipListWindow$OnItemClickListener onItemClickListener;
	
	public TipListWindow(Context context) {
		super(context);
		this.setWidth(mScreenWidth);
		this.setHeight(getScreenHeight());
		this.setContentView(R.layout.layout_window_video_tip_list);
		listView = (ListView) findViewById(R.id.tip_list);
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
			}
		});
		findViewById(R.id.iv_controller_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		adapter = new TipListWindow$MyAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TipListWindow$3(this));

		findViewById(R.id.ask_question).setOnClickListener(new TipListWindow$4(this, context));
		titleView = (TextView) findViewById(R.id.text_title);
	}
	private static StringBuilder formatBuilder = new StringBuilder();
	private static final Object[] formatArgs = new Object[5];
	private static Formatter formatter = new Formatter(formatBuilder,
            Locale.getDefault());
	/**
	 * Fills five arguments from ts and lets the resource format string choose among them: whole
	 * hours, total minutes, minutes within the hour, total seconds, and seconds within the minute.
	 * For ts 3725 they are 1, 62, 2, 3725 and 5.
	 */
	public static String formatDuration(final Context context, long ts) {
		final String durationformat = context.getString(R.string.durationformatlong1);        
        // The formatter appends to the static builder, so the builder is emptied first to keep
        // earlier results out of this one.
        formatBuilder.setLength(0);

        final Object[] timeArgs = formatArgs;
        timeArgs[0] = ts / 3600;
        timeArgs[1] = ts / 60;
        timeArgs[2] = (ts / 60) % 60;
        timeArgs[3] = ts;
        timeArgs[4] = ts % 60;
        
        return formatter.format(durationformat, timeArgs).toString();
    }

	public void setOnItemClickListener(TipListWindow$OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void showTips(ArrayList<VideoTagRes.TipInfo> tipList) {
		// The count sits between a three-character prefix and a three-character suffix, so a span
		// from 3 to length-3 colors only the number. For 12 tips the text has 8 characters and the
		// span covers 3 to 5.
		String text = "已更新" + tipList.size() + "条点睛";
		SpannableString spannableString = new SpannableString(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00a2ed"));
		spannableString.setSpan(colorSpan, 3, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(spannableString);

		adapter.setData(tipList);
		adapter.notifyDataSetChanged();
	}
}
