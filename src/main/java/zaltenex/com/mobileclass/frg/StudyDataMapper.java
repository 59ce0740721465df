/*
 * Runs inside the study data Rx chain before observeOn, so it runs on the request's background
 * thread. It writes the response to local storage and passes the same model on unchanged.
 * Non-empty courses update the bought-course ids and the course store. Non-empty live classes
 * replace the stored live classes for the current user and add their ids to the download id list.
 */
package zaltenex.com.mobileclass.frg;

import com.velrono.data.DataApiFactory;
import com.velrono.data.db.DaoFactory;
import com.velrono.data.models.StudyDataModel;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.download.ListUtils;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.storage.PrefStore;

import rx.functions.Func1;

class StudyDataMapper implements Func1 {
    final StudyFragment fragment;

    StudyDataMapper(StudyFragment fragment) {
        this.fragment = fragment;
    }

    public StudyDataModel mapModel(StudyDataModel model) {
        if (!model.isCoursesEmpty()) {
            PrefStore.getInstance().setUserBoughtCourseIds(ListUtils.getCourseIds(model.getCourses()));
            DbStore.getInstance().getCourseStorage().saveCourses(model.getCourses());
        }
        if (!model.isLiveClassesEmpty()) {
            // Deleting all rows first leaves only this response's live classes stored.
            DaoFactory.getInstance().getLiveClassDao().deleteAll();
            DataApiFactory.getInstance().getDbApi().saveLiveClasses(model.getLiveClasses(), UserHelper.getUserId());
            PrefStore.getInstance().appendDownloadIdList(ListUtils.getLiveClassIds(model.getLiveClasses()));
        }
        return model;
    }

    @Override
    public Object call(Object o) {
        return mapModel((StudyDataModel) o);
    }
}
