package zaltenex.com.mobileclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.LocalServer;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.server.entity.User;
import com.zaltenex.android.kaota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.data.EBookDownloadInfo;
import zaltenex.com.mobileclass.download.DownloadService;

@RunWith(RobolectricTestRunner.class)
public class EBookListActivityTest {

    private ServiceController<DownloadService> service;

    /** Runs the main looper and what the app sent to DownloadService (Robolectric only records started services). */
    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service == null) {
                    service = Robolectric.buildService(DownloadService.class).create();
                }
                service.withIntent(intent).startCommand(0, 0);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The seed's user logged in on wifi, and the list with its products loaded. */
    private EBookListActivity openList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.get();
        User user = DataApiFactory.getInstance().getUserApi().loginSync("13800138000", "123456").Data;
        user.isLogin = true;
        UserHelper.saveUser(user);
        app.getApplicationInfo().nativeLibraryDir = new File(app.getApplicationInfo().dataDir, "lib").getPath();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        final EBookListActivity list = Robolectric.buildActivity(EBookListActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.ebook_list_view);
        idleUntil(() -> listView.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * The list saves the user's books and opens a product's shelf; a book there downloads from
     * the server replacement, and opening it is refused (the licence service never signs).
     */
    @Test
    public void listShelfDownloadAndRefusedOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final EBookListActivity list = openList();
        final ListView listView = (ListView) list.findViewById(R.id.ebook_list_view);
        assertEquals("初级会计实务教材", listView.getAdapter().getItem(0));
        assertEquals(2, DaoFactory.getInstance().getEBookDao().loadAll().size());

        listView.performItemClick(null, 0, 0);
        Intent shelfIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<EBookCategoryListActivity> shelfController = Robolectric.buildActivity(EBookCategoryListActivity.class, shelfIntent).setup();
        final EBookCategoryListActivity shelf = shelfController.get();
        final EBookDownloadInfo book = shelf.bookList.get(0);
        shelf.clickListener.onItemClick(book);
        idleUntil(() -> book.downloadFile.getSafeState() == 5);
        assertEquals(5, book.downloadFile.getSafeState());
        assertTrue(new File(book.downloadFile.getFilePath()).length() > 0);

        shelf.clickListener.onItemClick(book);
        Intent reading = shadowOf(shelf).getNextStartedActivity();
        final BookReadingActivity reader = Robolectric.buildActivity(BookReadingActivity.class, reading).setup().get();
        idleUntil(reader::isFinishing);
        assertTrue(reader.isFinishing());
        assertEquals(app.getString(R.string.book_open_network_tips), ShadowToast.getTextOfLatestToast());
        // The shelf leaves the download manager's listeners, which outlive the test.
        shelfController.pause().stop().destroy();
    }

    /**
     * A shelf opened again from its intent, whose entry has no downloadFile while the book still
     * downloads, picks the download up by polling and shows the book downloaded.
     */
    @Test
    public void reopenedShelfPicksUpADownloadItsEntryLacks() throws Exception {
        EBookListActivity list = openList();
        ((ListView) list.findViewById(R.id.ebook_list_view)).performItemClick(null, 0, 0);
        Intent shelfIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<EBookCategoryListActivity> first = Robolectric.buildActivity(EBookCategoryListActivity.class, shelfIntent).setup();
        final EBookDownloadInfo book = first.get().bookList.get(0);
        first.get().clickListener.onItemClick(book);
        first.pause().stop().destroy();
        book.downloadFile = null; // as the intent's parcelled copy has it
        ActivityController<EBookCategoryListActivity> shelf = Robolectric.buildActivity(EBookCategoryListActivity.class, shelfIntent).setup();
        try {
            // The manager keeps the small file in its list until the shelf has polled for ~2 s.
            synchronized (DownloadService.getCommonDownloadManager(list)) {
                idleUntil(() -> service != null);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            idleUntil(() -> book.downloadFile != null && book.downloadFile.getSafeState() == 5);
            assertEquals(5, book.downloadFile.getSafeState());
        } finally {
            shelf.pause().stop().destroy();
        }
    }
}
