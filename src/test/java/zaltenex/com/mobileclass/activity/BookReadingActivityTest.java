package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltenex.android.ebookviewsdk.EBookSDKController;
import com.zaltenex.android.kaota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BookReadingActivityTest {

    /** A downloaded book has an id, so it is signed first: the licence service refuses, the reader says so and closes. */
    @Test
    public void signedBookIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a device always has a native library folder, which SoLoader reads
        app.getApplicationInfo().nativeLibraryDir = new File(app.getApplicationInfo().dataDir, "lib").getPath();
        EBookSDKController.getInstance().init(app);
        EBookSDKController.getInstance().setSignParams(7, "token", "app", "1.0", 1);
        File book = new File(app.getFilesDir(), "8011.epub");
        new FileOutputStream(book).close();
        Intent intent = new Intent(app, BookReadingActivity.class)
                .putExtra("book_file_path", book.getPath()).putExtra("book_id", 8011);
        BookReadingActivity activity = Robolectric.buildActivity(BookReadingActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.book_open_network_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(EBookSDKController.getInstance().hasPemFile(8011));
    }
}
