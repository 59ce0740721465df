/*
 * Opens an EPUB file in an SDK reading fragment and wraps it in a title bar that hides itself
 * after three seconds. `start` puts the path and book id into the intent, and `onCreate` checks
 * them. It needs a non-empty path, an id of at least 1 and an existing file, and finishes
 * otherwise. The fragment reports back through the listener methods. Open and sign errors show a
 * toast and finish the activity. The table of contents collects in `bookContents`, which the title
 * bar's right button passes on together with the current page. A result with request code 1 jumps
 * the fragment to the chosen chapter. The shared SDK controller is closed in `onDestroy`.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorsato.utils.UIUtils;
import com.zaltenex.android.ebookviewsdk.BookIndexInfo.BookContent;
import com.zaltenex.android.ebookviewsdk.EBookSDKController;
import com.zaltenex.android.ebookviewsdk.ReadingFragment;
import com.zaltenex.android.ebookviewsdk.ReadingFragment$OnReadingFragmentListener;
import com.zaltenex.android.hqdns.HQDns;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.widget.GuidePedometer;
import com.yy.android.educommon.widget.GuideWindow;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.common.base.BaseActivity.UIHandler;
import zaltenex.com.mobileclass.storage.PrefStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子书阅读Activity(界面)
 */
public class BookReadingActivity extends BaseActivity implements ReadingFragment$OnReadingFragmentListener {

    /**
     * The extra keys "book_file_path" and "book_id" must match the ones `onCreate` reads;
     * otherwise the activity finishes straight away.
     */
    public static void start(Context context, String epubFilePath, int bookId) {
        Intent intent = new Intent(context, BookReadingActivity.class);
        intent.putExtra("book_file_path", epubFilePath);
        intent.putExtra("book_id", bookId);
        context.startActivity(intent);
    }

    ReadingFragment readingFragment;
    private UIHandler uiHandler;
    private TitleBar titleBar;
    /**
     * Starts empty and is filled only by `onBookContents`, so a right-click before the contents
     * arrive passes an empty list.
     */
    ArrayList<BookContent> bookContents = new ArrayList<BookContent>(0);

    @Override
    protected void onActivityMessage(Activity activity, Message msg) {
        super.onActivityMessage(activity, msg);
        // The handler delivers the activity instance with each message; message 1 is the delayed
        // hide scheduled in `onCreate` and `showTitleBar`.
        BookReadingActivity tempActivity = (BookReadingActivity) activity;
        switch (msg.what) {
            case 1: {
                tempActivity.hideTitleBar();
            } break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reading);
        String bookFilePath = getIntent().getStringExtra("book_file_path");
        // A missing id reads as 0, which fails the `bookId < 1` check below.
        int bookId = getIntent().getIntExtra("book_id", 0);
        YLog.info(this, "ebook file path: %s bookid: %d", bookFilePath, bookId);
        // Finishing here returns before the title bar, fragment and handler are set up;
        // `onDestroy` still runs and closes the controller.
        if (TextUtils.isEmpty(bookFilePath) || bookId < 1) {
            finish();
            return;
        }
        File tempFile = new File(bookFilePath);
        if (!tempFile.exists()) {
            YLog.info(this, "the file path %s not exists!", bookFilePath);
            finish();
            return;
        }
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, TitleBar titleBar) {
                // Passes the collected contents and the fragment's current page index.
                BookChapterListActivity.start(BookReadingActivity.this, bookContents, readingFragment.getCurrentPageIndex());
            }
        });
        readingFragment = ReadingFragment.newInstance(bookFilePath, bookId);
        getSupportFragmentManager().beginTransaction().add(R.id.content, readingFragment).commit();
        uiHandler = new UIHandler(this);
        // Hides the title bar 3 * 1000 = 3000 ms after the reader opens.
        uiHandler.sendEmptyMessageDelayed(1, 3 * 1000);
        showGuideIfFirstRun();
    }

    private void showGuideIfFirstRun() {
        PrefStore prefStore = PrefStore.getInstance();
        // The guide is shown only when this check returns false for the "TAG_SHOW_EBOOK_GUIDE"
        // tag.
        if (!prefStore.checkAndMarkFirstRun("TAG_SHOW_EBOOK_GUIDE")) {
            final View rootView = findViewById(R.id.root_view);
            // Posting defers the popup until the root view has been attached, so the guide window
            // has a view to anchor to.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    GuideWindow.show(BookReadingActivity.this, rootView, new GuideWindow.GuideViewFactory() {
                        @Override
                        public View createGuideView(final GuidePedometer pedometer, int step) {
                            View view = getLayoutInflater().inflate(R.layout.ebook_guide_layout, null);
                            view.findViewById(R.id.btn_try).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The "try" button advances the guide's pedometer to its next
                                    // step.
                                    pedometer.next();
                                }
                            });
                            return view;
                        }
                    }, 0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when `onCreate` finished early, so the controller is closed on every exit.
        EBookSDKController.getInstance().close();
    }

    @Override
    public void onResponse(int code, String msg) {
        YLog.error(this, "book open error code %d msg %s", code, msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBookContents(List<BookContent> bookContentList) {
        if (bookContentList != null) {
            bookContents.addAll(bookContentList);
        }
    }

    @Override
    public void onImageTapped(String path) {
        if (TextUtils.isEmpty(path)) {
            YLog.warn(this, "image file path: %s", path);
        } else {
            startActivity(ImageViewerActivity.createSingleIntent(this, path));
        }
    }

    @Override
    public void onSignFailed(int code, String msg) {
        YLog.error(this, "book sign error code %d msg %s", code, msg);
        // Code 999 gets a fixed network message; every other code shows the SDK's own message.
        Toast.makeText(this, (code == 999 ? getString(R.string.book_open_network_tips) : msg), Toast.LENGTH_SHORT).show();
        // For codes 995, 996 and 997, the service host is resolved through the DNS helper. A
        // non-empty IP is registered with the SDK on port 443, and the activity finishes either
        // way.
        if (code == 995 || code == 996 || code == 997) {
            // try switch to dns ip
            String ip = HQDns.getInstance().resolveAndSwitch("ebook.service.example");
            if (!TextUtils.isEmpty(ip)) {
                UIUtils.showToast(R.string.book_open_sign_dns_error_tips);
                EBookSDKController.getInstance().getSdk().addHostConfig("ebook.service.example", ip, 443);
            }
        }
        finish();
    }

    @Override
    public boolean onCenterTapped() {
        showTitleBar();
        return true;
    }

    private void showTitleBar() {
        // Clearing the pending hide first restarts the timer. Taps at 0 s and 2 s hide the bar at
        // 5 s, not at 3 s.
        uiHandler.removeMessages(1);
        titleBar.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(1, 3 * 1000);
    }

    private void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 marks a missing extra, and that case is ignored.
                int chapterIndex = data.getIntExtra("extra_chapter_index", -1);
                if (chapterIndex != -1) {
                    readingFragment.navigateTo(chapterIndex);
                }
            }
        }
    }
}
