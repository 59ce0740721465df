/*
 * Stores the category tree flattened into qa_categories, one row per category. Each row holds the
 * whole Category as JSON, plus id, parentId, level and sort columns that the queries filter and
 * order on. Reads select only the json column, and CategoryRowMapper parses it back. saveAll walks
 * childs depth-first inside one transaction, so nested categories get rows beside their parents.
 * Rows carry no user id, unlike the course and announcement tables.
 */
package zaltenex.com.mobileclass.storage;

import android.database.Cursor;

import com.velrono.data.server.entity.Category;
import com.lorsato.data.JsonMapper;
import com.lorsato.storage.RowMapper;

import java.util.List;

/**
 * desc : 分类信息 (qa_categories)
 */
public class CategoryStorage extends UniBaseStorage {

    public List<Category> queryAll() {
        // Rows come lower level first, then by sort within each level.
        final String sql = "SELECT json FROM qa_categories ORDER BY level, sort";
        return queryList(sql, new CategoryRowMapper(), null);
    }

    public List<Category> getCategoriesByLevel(int level) {
        final String sql = "SELECT json FROM qa_categories WHERE level = ? ORDER BY sort";
        return queryList(sql, new CategoryRowMapper(), new Object[]{level});
    }

    public List<Category> getChildCategories(int parentId) {
        final String sql = "SELECT json FROM qa_categories WHERE parentId = ? ORDER BY sort";
        return queryList(sql, new CategoryRowMapper(), new Object[]{parentId});
    }

    public Category getCategoryById(int id) {
        final String sql = "SELECT json FROM qa_categories WHERE id = ?";
        return queryOne(sql, new CategoryRowMapper(), new Object[]{id});
    }

    /**
     * An unknown id gives an empty name.
     */
    public String getCategoryName(int id) {
        Category category = getCategoryById(id);
        return category != null ? category.name : "";
    }

    /**
     * Saves the categories and, recursively, their childs, one row per category in one
     * transaction. REPLACE on the id key overwrites a stored category.
     */
    public void saveAll(List<Category> categories) {
        beginTransaction();
        try {
            saveTree(categories);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    private void saveTree(List<Category> categories) {
        final String sql = "REPLACE INTO qa_categories (id,json,parentId,level,sort) VALUES (?,?,?,?,?)";
        for (Category category : categories) {
            // parent_id, level and sort are copied into their own columns so the queries above can
            // filter and order without parsing the JSON.
            execute(sql, new Object[]{category.id, JsonMapper.toJson(category), category.parent_id,
                    category.level, category.sort});
            // A null childs list ends the recursion for that branch; for example, a category with
            // two leaf children writes three rows.
            if (category.childs != null) {
                saveTree(category.childs);
            }
        }
    }

    public void clear() {
        clearTable("qa_categories");
    }

    private static class CategoryRowMapper implements RowMapper<Category> {
        @Override
        public Category mapRow(Cursor c) throws Exception {
            // Only the json column is read; the other columns serve filtering and ordering alone.
            return JsonMapper.fromJsonUnchecked(c.getString(c.getColumnIndex("json")), Category.class);
        }
    }
}
