/*
 * Closes the chapter list when the title bar's left button is pressed; no result is set here.
 */
package zaltenex.com.mobileclass.activity;

import android.view.View;

import com.yy.android.educommon.widget.TitleBar;

class BookChapterListActivity$2 implements TitleBar.OnLeftClickListener {
	final BookChapterListActivity activity;

	BookChapterListActivity$2(BookChapterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View view, TitleBar titleBar) {
		this.activity.finish();
	}
}
