/*
 * Renders the chapter titles in the chapter list and highlights the row whose position equals the
 * activity's currentIndex, in bold and in the main blue color.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import java.util.List;

class BookChapterListActivity$ChapterAdapter extends ArrayAdapter<String> {
	final BookChapterListActivity activity;

	public BookChapterListActivity$ChapterAdapter(BookChapterListActivity activity, Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter reuses convertView and binds the title to text1; both branches below
		// set the typeface and color, because a recycled row may still carry the highlight from
		// another position.
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView)view.findViewById(android.R.id.text1);
		// Single line with an end ellipsis, so a long title is cut off instead of wrapping.
		textView.setTextSize(14.0F);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		if(this.activity.currentIndex == position) {
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			textView.setTextColor(this.activity.getResources().getColor(R.color.common_main_blue));
		} else {
			textView.setTextColor(this.activity.getResources().getColor(R.color.common_black_text_333333));
			textView.setTypeface(Typeface.DEFAULT);
		}

		return view;
	}
}
