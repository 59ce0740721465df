/*
 * Binds Article rows from BaseCommonAdapter's list into item_article views, looking up each view
 * by id on every bind. setData swaps the list and redraws at once.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrono.data.server.entity.Article;
import com.zaltenex.android.kaota.R;

import java.util.List;

/**
 * The news list's rows: title, sub-title, tags, teacher, reads and the cover picture.
 */
public class ArticleListAdapter extends BaseCommonAdapter<Article> {

    public ArticleListAdapter(Context context, List<Article> data) {
        super(context, data);
    }

    /**
     * Keeps the caller's list and redraws.
     */
    public void setData(List<Article> data) {
        // No copy is made, so later changes to the caller's list show on the next redraw. A null
        // list gives zero rows through getCount.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Every field is set again below, so no values from
        // an earlier row remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article, parent, false);
        }
        // All fields are rebound each time. An empty read count shows as blank text instead of a
        // formatted count.
        Article article = getItem(position);
        ((TextView) convertView.findViewById(R.id.article_title)).setText(article.title);
        ((TextView) convertView.findViewById(R.id.article_sub_title)).setText(article.sub_title);
        ((TextView) convertView.findViewById(R.id.article_tags)).setText(article.tags);
        ((TextView) convertView.findViewById(R.id.article_teacher)).setText(article.teacher);
        ((TextView) convertView.findViewById(R.id.article_numbers)).setText(TextUtils.isEmpty(article.numbers)
                ? "" : context.getString(R.string.article_read_count, article.numbers));
        ImageView coverView = (ImageView) convertView.findViewById(R.id.article_cover);
        // The banner placeholder shows while the cover loads.
        Glide.with(context).load(article.cover).placeholder(R.mipmap.banner_default).into(coverView);
        return convertView;
    }
}
