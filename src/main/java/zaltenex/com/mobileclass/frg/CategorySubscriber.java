/*
 * Receives the category list requested by StudyFragment.loadCategories and replaces every stored
 * category with it. Only a response with status code 0 and at least one entry changes storage, and
 * errors are only logged.
 */
package zaltenex.com.mobileclass.frg;

import com.velrono.data.server.response.CategoryRes;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.storage.DbStore;

import rx.Subscriber;

class CategorySubscriber extends Subscriber {
    final StudyFragment fragment;

    CategorySubscriber(StudyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleCategories(CategoryRes categoryRes) {
        if (categoryRes.mStatus.code == 0 && categoryRes.data != null &&
                categoryRes.data.size() > 0) {
            // Clearing before saving leaves the store holding exactly this response's categories,
            // with none left over from an earlier list.
            DbStore.getInstance().getCategoryStorage().clear();
            DbStore.getInstance().getCategoryStorage().saveAll(categoryRes.data);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        YLog.error(this, throwable);
    }

    @Override
    public void onNext(Object o) {
        handleCategories((CategoryRes)o);
    }
}
