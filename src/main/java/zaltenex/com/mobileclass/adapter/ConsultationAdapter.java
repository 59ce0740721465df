/*
 * Binds Article rows into item_consultation views. The five views of each row are cached in a
 * ViewHolder stored as the row's tag. Recycled rows reuse the holder, and every field is rewritten
 * on each bind.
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
 * 资讯列表: cover, title, summary, teacher and read count of each article.
 */
public class ConsultationAdapter extends BaseCommonAdapter<Article> {

    public ConsultationAdapter(Context context, List<Article> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_consultation, parent, false);
            holder = new ViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.consult_cover_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.consult_title_text);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.consult_sub_title_text);
            holder.teacherText = (TextView) convertView.findViewById(R.id.consult_teacher_text);
            holder.numbersText = (TextView) convertView.findViewById(R.id.consult_numbers_text);
            // The tag lets the else branch find these views again without new lookups when the row
            // is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Article article = getItem(position);
        holder.titleText.setText(article.title);
        holder.subTitleText.setText(article.sub_title);
        holder.teacherText.setText(article.teacher);
        // An empty or null count is passed as "0", so the read text is always formatted.
        holder.numbersText.setText(context.getString(R.string.consult_read_numbers, TextUtils.isEmpty(article.numbers) ? "0" : article.numbers));
        if (TextUtils.isEmpty(article.cover)) {
            // Cancels any load still bound to this recycled image view, so a cover requested for
            // an earlier row cannot arrive late and replace the default shape.
            Glide.clear(holder.coverImage);
            holder.coverImage.setImageResource(R.drawable.shape_consult_cover_default);
        } else {
            // The same default shape is the placeholder while the cover loads.
            Glide.with(context).load(article.cover).placeholder(R.drawable.shape_consult_cover_default).into(holder.coverImage);
        }
        return convertView;
    }

    /**
     * Per-row cache of looked-up views, kept in the row's tag.
     */
    static class ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView subTitleText;
        TextView teacherText;
        TextView numbersText;
    }
}
