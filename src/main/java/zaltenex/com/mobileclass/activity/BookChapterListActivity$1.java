/*
 * Handles a tap in the chapter list by handing the caller an Intent with the tapped position under
 * "extra_chapter_index" and RESULT_OK, then closing the list.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row tap returns its position as the chapter index to read.
 */
class BookChapterListActivity$1 implements AdapterView.OnItemClickListener {
	final BookChapterListActivity activity;

	BookChapterListActivity$1(BookChapterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("extra_chapter_index", position);
		// The result is set before finish() so that it reaches the calling activity.
		this.activity.setResult(Activity.RESULT_OK, data);
		this.activity.finish();
	}
}
