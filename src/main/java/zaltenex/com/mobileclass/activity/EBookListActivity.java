/*
 * Lists the user's e-book products and opens one product's book list on tap. onCreate sets up the
 * list over productNames and initialises the e-book SDK with the user's sign parameters. loadBooks
 * then fetches the user's books on the io scheduler. showBooks groups the books by school id into
 * products, attaches any matching downloaded or downloading file to each book, and refreshes the
 * list. products and productNames are filled together, so a row position indexes both; the no-data
 * text is shown when the request ends, by completion or error, with no products.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.entity.DBEBook;
import com.zaltenex.android.ebookviewsdk.EBookSDKController;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.utils.AppUtils;

import zaltenex.com.mobileclass.Edu24App;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.data.EBookDownloadInfo;
import zaltenex.com.mobileclass.download.EBookDownloadController;
import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 电子书列表：用户的电子书产品，点击进入该产品的书架
 */
public class EBookListActivity extends BaseActivity {

    public interface OnEBookClickListener {
        void onDownloadClick(EBookDownloadInfo info);

        void onItemClick(EBookDownloadInfo info);
    }

    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EBookListActivity.class));
    }

    private ListView listView;
    private TextView noDataView;
    final List<EBookDownloadInfo> products = new ArrayList<EBookDownloadInfo>();
    final List<String> productNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_list);
        listView = (ListView) findViewById(R.id.ebook_list_view);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        // The adapter holds productNames itself, so showBooks only changes that list and calls
        // notifyDataSetChanged rather than building a new adapter.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, productNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position picks the product entry and its name, which stay aligned
                // because showBooks appends to both lists at once.
                EBookCategoryListActivity.start(EBookListActivity.this, products.get(position), productNames.get(position), false);
            }
        });
        // 电子书SDK：签名参数依次为用户、token、应用及其版本
        EBookSDKController controller = EBookSDKController.getInstance();
        controller.init(getApplicationContext());
        controller.setSignParams(UserHelper.getUserId(), UserHelper.getToken(), Edu24App.APP_ID,
                AppUtils.getVersionName(this), AppUtils.getVersionCode(this));
        loadBooks();
    }

    private void loadBooks() {
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi()
                .getEBooks(UserHelper.getToken(), UserHelper.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DBEBook>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after every onNext, so the check sees the lists showBooks filled;
                        // an error leaves them as they were and applies the same check.
                        noDataView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "load ebooks error %s", e);
                        noDataView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onNext(List<DBEBook> books) {
                        showBooks(books);
                    }
                }));
    }

    /**
     * One entry per product, its books as children; a book already downloading or downloaded
     * carries its download file, matched by the key userId-productId-url.
     */
    final void showBooks(List<DBEBook> books) {
        // Downloaded files come first and downloading ones after; the key loop below keeps the
        // last match, so a key present in both ends up with the downloading file.
        List<DownloadFile> files = new ArrayList<DownloadFile>(EBookDownloadController.getDownloadedEBooks(this));
        files.addAll(EBookDownloadController.getDownloadingEBooks(this));
        Map<Integer, EBookDownloadInfo> bySchool = new LinkedHashMap<Integer, EBookDownloadInfo>();
        // Both lists are cleared so each reply replaces the previous one instead of adding to it.
        products.clear();
        productNames.clear();
        for (DBEBook book : books) {
            // Books sharing a school id go into one product, named by the product name of the
            // first such book; the LinkedHashMap is only a lookup, and row order comes from the
            // products list.
            EBookDownloadInfo product = bySchool.get(book.getSchId());
            if (product == null) {
                product = new EBookDownloadInfo();
                product.childrenBooks = new ArrayList<EBookDownloadInfo>();
                bySchool.put(book.getSchId(), product);
                products.add(product);
                productNames.add(book.getProductName());
            }
            EBookDownloadInfo info = new EBookDownloadInfo();
            info.dbeBook = book;
            // For user 12, product 5 and url "u" the key is "12-5-u", which must equal a download
            // file's getKey() for the file to be attached.
            info.key = UserHelper.getUserId() + "-" + book.getProductId() + "-" + book.getBookResourceUrl();
            for (DownloadFile file : files) {
                if (info.key.equals(file.getKey())) {
                    info.downloadFile = file;
                }
            }
            product.childrenBooks.add(info);
        }
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
