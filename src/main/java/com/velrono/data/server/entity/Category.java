package com.velrono.data.server.entity;

import android.support.annotation.NonNull;

import com.velrono.data.server.entity.base.BaseEntity;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

/**
 * 职业信息
 */
public class Category extends BaseEntity implements Comparable<Category> { // implements Comparable<Category> 用于排序

    /**
     * ID
     */
    public int id;

    /**
     * 父级ID
     */
    public int parent_id;

    /**
     * 父级ID
     */
    public String parent_ids;

    /**
     * 层级
     */
    public int level;

    /**
     * 职业名称
     */
    public String name;

    /**
     * 是否显示 0是不显示 1显示
     */
    public int is_show;

    /**
     * 列表排序
     */
    public int sort;

    //******************************
    // 附加属性
    //******************************

    public boolean selected;
    /**
     * Null until assigned. It is not among the listed server fields.
     */
    public List<Category> childs;

    @Override
    public int compareTo(@NonNull Category o) {
        // Returns a <tt>Collator</tt> for the desired locale.
        Collator collator = Collator.getInstance(Locale.CHINA);
        // Orders by name with Chinese-locale collation, ignoring sort and id. Two categories with
        // equal names compare as 0.
        return collator.compare(this.name, o.name);
    }
}
