/*
 * Checks three kinds of storage: CategoryStorage, PrefStore's joined course-id string, and the app
 * root path. A nested category tree is saved as one row per node and read back by parent, by level
 * and by id. A second save of one node leaves the other rows alone. The root path is the
 * StorageManager directory with the user id appended as a subdirectory.
 */
package zaltenex.com.mobileclass.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrono.data.server.entity.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.storage.storage.StorageManager;
import zaltenex.com.mobileclass.utils.AppPathUtil;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * The childs varargs are copied into a mutable list, and the name "c" + id is what
     * getCategoryName is expected to return.
     */
    private static Category category(int id, int parentId, int level, int sort, Category... childs) {
        Category c = new Category();
        c.id = id;
        c.parent_id = parentId;
        c.level = level;
        c.sort = sort;
        c.name = "c" + id;
        c.childs = new ArrayList<>(Arrays.asList(childs));
        return c;
    }

    @Test
    public void categoryTreeIsStoredRowByRowAndReadByParent() {
        CategoryStorage storage = DbStore.getInstance().getCategoryStorage();
        // Cleared first so that the counts below see only this tree.
        storage.clear();
        List<Category> tree = new ArrayList<>();
        // Four nodes: root 1 holds 11 (sort 2, with child 111) and 12 (sort 1).
        tree.add(category(1, 0, 1, 1,
                category(11, 1, 2, 2, category(111, 11, 3, 1)),
                category(12, 1, 2, 1)));
        storage.saveAll(tree);

        // Four rows shows that the nested childs are stored as rows of their own.
        assertEquals(4, storage.queryAll().size());
        List<Category> children = storage.getChildCategories(1);
        // Children come back ordered by sort: 12 (sort 1) before 11 (sort 2).
        assertEquals(12, children.get(0).id);
        assertEquals(11, children.get(1).id);
        assertEquals(2, storage.getCategoriesByLevel(2).size());
        assertEquals("c111", storage.getCategoryName(111));
        // An unknown id yields an empty string rather than null.
        assertEquals("", storage.getCategoryName(999));

        // Saving root 1 again on its own keeps four rows, so saveAll replaces by id without
        // dropping the other nodes.
        storage.saveAll(Arrays.asList(category(1, 0, 1, 1)));
        assertEquals(4, storage.queryAll().size());
        storage.clear();
        assertTrue(storage.queryAll().isEmpty());
    }

    @Test
    public void boughtIdsJoinWithoutALeadingComma() {
        PrefStore prefs = PrefStore.getInstance();
        prefs.setUserBuyLiveCourseIds("5");
        assertEquals("5", prefs.getAllBoughtCourseIds());
        prefs.setUserBoughtCourseIds(Arrays.asList(3, 8));
        // Bought ids come first and the live-course ids follow: "3,8" then "," then "5".
        assertEquals("3,8,5", prefs.getAllBoughtCourseIds());
    }

    @Test
    public void appRootFallsBackToTheStorageDirWithTheUserBelowIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = StorageManager.getInstance(ctx, ctx.getPackageName()).getStorageDir(ctx);
        // The expected path ends with a separator after the user id.
        assertEquals(dir.getPath() + File.separator + UserHelper.getUserId() + File.separator,
                AppPathUtil.getAppRootPath(ctx));
    }
}
