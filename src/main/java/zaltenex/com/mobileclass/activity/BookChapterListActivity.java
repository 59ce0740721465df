/*
 * Lists the chapter titles of a book and marks the current one. Callers open it with start, which
 * passes the chapters and the index as extras and waits for a result with request code 1. The item
 * click and back handlers are attached in onCreate.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zaltenex.android.ebookviewsdk.BookIndexInfo;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.common.base.BaseActivity;

import java.util.ArrayList;

public class BookChapterListActivity extends BaseActivity {
	private ArrayList<BookIndexInfo.BookContent> chapters;
	/**
	 * Read by the adapter to pick the highlighted row; it is 0 when the extra is missing.
	 */
	int currentIndex = 0;

	public static void start(Activity activity, ArrayList<BookIndexInfo.BookContent> contents, int index) {
		Intent intent = new Intent(activity, BookChapterListActivity.class);
		intent.putParcelableArrayListExtra("extra_book_contents", contents);
		intent.putExtra("extra_current_index", index);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_book_chapter_list);
		this.chapters = this.getIntent().getParcelableArrayListExtra("extra_book_contents");
		this.currentIndex = this.getIntent().getIntExtra("extra_current_index", 0);
		// Without the chapter extra the screen closes at once, and no views are set up.
		if(this.chapters == null) {
			this.finish();
		} else {
			ArrayList titles = new ArrayList(this.chapters.size());

			for(int i = 0; i < this.chapters.size(); ++i) {
				titles.add(this.chapters.get(i).chapterTitle);
			}

			ListView listView = (ListView)this.findViewById(R.id.list);
			listView.setAdapter(new BookChapterListActivity$ChapterAdapter(this, this, android.R.layout.simple_list_item_1, android.R.id.text1, titles));
			listView.setOnItemClickListener(new BookChapterListActivity$1(this));
			TitleBar titleBar = (TitleBar)this.findViewById(R.id.title_bar);
			titleBar.setOnLeftClickListener(new BookChapterListActivity$2(this));
			// Positions the list on the current chapter's row when the screen opens.
			listView.setSelection(this.currentIndex);
		}
	}
}
