/*
 * Robolectric tests of the e-book reader. HostActivity hosts ReadingFragment in a FrameLayout and
 * collects the chapter list the fragment reports; any failure callback fails the test. The first
 * test downloads an EPUB from the server, opens it with book id 0, turns pages, and picks a
 * chapter through BookChapterListActivity. The second test removes the fragment while signing is
 * still running and waits for a log line. The third test resolves a chapter link in PageSpine.
 */
package com.zaltenex.android.ebookviewsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.LocalServer;
import com.zaltenex.android.kaota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import zaltenex.com.mobileclass.activity.BookChapterListActivity;

@RunWith(RobolectricTestRunner.class)
public class ReadingFragmentTest {

    /** The fragment's host, as the reader screen is: it keeps the index the fragment reports. */
    public static class HostActivity extends FragmentActivity implements ReadingFragment$OnReadingFragmentListener {
        final List<BookIndexInfo.BookContent> contents = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // Gives the container a fixed id that the tests add the fragment into.
            content.setId(android.R.id.custom);
            setContentView(content);
        }

        @Override
        public void onResponse(int code, String msg) {
            // Throwing from these callbacks turns any reported open or sign failure into a test
            // failure.
            throw new AssertionError("open failed: " + code + " " + msg);
        }

        @Override
        public void onSignFailed(int code, String msg) {
            throw new AssertionError("sign failure reported: " + code + " " + msg);
        }

        @Override
        public boolean onCenterTapped() {
            // Returns true, so the tap counts as handled.
            return true;
        }

        @Override
        public void onBookContents(List<BookIndexInfo.BookContent> contents) {
            // The tests poll this list and treat it becoming non-empty as the sign that the book
            // has loaded.
            this.contents.addAll(contents);
        }

        @Override
        public void onImageTapped(String path) {
        }
    }

    private static String text(ReadingFragment fragment) {
        // The text of inner_view is taken as the page currently shown.
        return ((TextView) fragment.getView().findViewById(R$id.inner_view)).getText().toString();
    }

    /** Book id 0 opens the EPUB the server replacement serves, without signing, page by page; the chapter list picks a chapter. */
    @Test
    public void opensAnEpubDirectlyAndTurnsPages() throws Exception {
        // A fixed name in the temp directory, so each run overwrites the previous copy.
        File book = new File(System.getProperty("java.io.tmpdir"), "reading-test-8011.epub");
        try (InputStream in = new URL(LocalServer.get().getBaseUrl() + "/ebook/8011.epub").openStream();
             OutputStream out = new FileOutputStream(book)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ReadingFragment fragment = ReadingFragment.newInstance(book.getPath(), 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        // Loading finishes off the main thread. This loop waits up to 100 rounds of 20 ms (about 2
        // s), idling the main looper each round so posted callbacks run, until the contents
        // arrive.
        for (int i = 0; i < 100 && activity.contents.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The served book has three chapters, and index 1 is the second.
        assertEquals(3, activity.contents.size());
        assertEquals("第二章 资产", activity.contents.get(1).chapterTitle);
        String first = text(fragment);
        assertTrue(first, first.startsWith("第一章 总论"));

        BookView bookView = (BookView) fragment.getView().findViewById(R$id.book_view);
        // A right tap must change the page, and a left tap must bring back exactly the first
        // page's text.
        fragment.onTapRight(bookView);
        assertNotEquals(first, text(fragment));
        fragment.onTapLeft(bookView);
        assertEquals(first, text(fragment));

        // the chapter list returns the chosen row as the chapter to read
        BookChapterListActivity.start(activity, new ArrayList<>(activity.contents), fragment.getCurrentPageIndex());
        // Robolectric records the for-result launch instead of running it, so the list activity is
        // built by hand from the recorded intent.
        Intent listIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        BookChapterListActivity list = Robolectric.buildActivity(BookChapterListActivity.class, listIntent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.list);
        assertEquals("第三章 负债", listView.getAdapter().getItem(2));
        // Clicking row 2 must finish the list with RESULT_OK and the row index in
        // extra_chapter_index; -1 is read if the extra is missing.
        listView.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        fragment.navigateTo(shadowOf(list).getResultIntent().getIntExtra("extra_chapter_index", -1));
        // After navigating to chapter 2, the current page index is 2 and the shown text starts
        // that chapter.
        assertEquals(2, fragment.getCurrentPageIndex());
        assertTrue(text(fragment).startsWith("第三章 负债"));
    }

    /** Leaving the reader while its book is still being signed: the late refusal reaches no closed screen. */
    @Test
    public void signResultAfterLeavingReachesNoClosedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the application's native library directory to a lib folder under dataDir before the
        // controller is initialized.
        app.getApplicationInfo().nativeLibraryDir = new File(app.getApplicationInfo().dataDir, "lib").getPath();
        EBookSDKController controller = EBookSDKController.getInstance();
        controller.init(app);
        // Fixed sign parameters; the test only depends on signing finishing after the fragment is
        // removed.
        controller.setSignParams(1, "kaota", "token", "kaota", 1);
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        try {
            FragmentManager fragments = host.get().getSupportFragmentManager();
            ReadingFragment fragment = ReadingFragment.newInstance("reading-test-8012.epub", 8012);
            fragments.beginTransaction().add(android.R.id.custom, fragment).commitNow();
            // Removing the fragment straight after adding it makes the sign result arrive after it
            // is gone.
            fragments.beginTransaction().remove(fragment).commitNow();
            boolean finished = false;
            for (int i = 0; i < 100 && !finished; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                // Completion is seen in the fragment's log, not through the host, because a sign
                // failure reaching HostActivity would throw.
                finished = ShadowLog.getLogsForTag("ReadingFragment").stream()
                        .anyMatch(log -> log.msg.startsWith("sign onFinish: 999"));
            }
            assertTrue(finished);
        } finally {
            // Destroys the host and closes the singleton controller so neither carries state into
            // later tests.
            host.destroy();
            controller.close();
        }
    }

    /** A link to a chapter with a Chinese file name resolves against the current chapter and is found in the spine. */
    @Test
    public void linkToAChineseFileNameIsResolvedAndFound() {
        Book book = new Book();
        // Both chapters live under Text/. The link "第二章.html" below carries no folder, so it must
        // be resolved against the current chapter's folder.
        book.getSpine().addResource(new Resource("<p>一</p>".getBytes(StandardCharsets.UTF_8), "Text/第一章.html"));
        book.getSpine().addResource(new Resource("<p>二</p>".getBytes(StandardCharsets.UTF_8), "Text/第二章.html"));
        PageSpine spine = new PageSpine(EBook.fromBook(book));
        String href = spine.resolveHref("第二章.html");
        assertEquals("Text/第二章.html", href);
        assertTrue(spine.navigateByHref(href));
        // The second resource added is spine index 1.
        assertEquals(1, spine.getCurrentIndex());
    }
}
