/*
 * Binds e-book rows for a RecyclerView from the caller's EBookDownloadInfo list, each with its
 * cover, its name and a state text derived from its DownloadFile. Taps on the row and on the
 * download button go to the listener set by setOnEBookClickListener; with no listener they do
 * nothing. The caller sets edit mode and selection and must call refreshAll or refreshItem to
 * redraw.
 */
package zaltenex.com.mobileclass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.activity.EBookListActivity;
import zaltenex.com.mobileclass.data.EBookDownloadInfo;
import zaltenex.com.mobileclass.downloadcommon.entity.DownloadFile;

import java.util.List;

/**
 * 书架上的电子书：封面、书名、下载状态；编辑模式下显示勾选框
 */
public class EBookAdapter extends RecyclerView.Adapter<EBookAdapter.ViewHolder> {
    private Context context;
    private List<EBookDownloadInfo> books;
    private EBookListActivity.OnEBookClickListener listener;
    private boolean editMode;

    public EBookAdapter(Context context, List<EBookDownloadInfo> books) {
        this.context = context;
        this.books = books;
    }

    public void setOnEBookClickListener(EBookListActivity.OnEBookClickListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        // Only stores the flag; call refreshAll so that rows already bound pick it up.
        this.editMode = editMode;
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    /**
     * Redraws only the row at this position.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ebook, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listeners below capture this row's info. Rebinding a recycled holder
        // installs new listeners for the new item.
        final EBookDownloadInfo info = books.get(position);
        holder.nameView.setText(info.dbeBook.getBookName());
        Glide.with(context).load(info.dbeBook.getBookConverUrl()).into(holder.coverView);
        holder.stateView.setText(stateText(info.downloadFile));
        // Only state 5 counts as downloaded; a book with no DownloadFile is never done.
        boolean done = info.downloadFile != null && info.downloadFile.getSafeState() == 5;
        // The download button is hidden in edit mode and once the book is downloaded.
        holder.downloadView.setVisibility(editMode || done ? View.GONE : View.VISIBLE);
        // In edit mode only books that have a DownloadFile get a select box, so a book with no
        // DownloadFile cannot be picked.
        holder.selectView.setVisibility(editMode && info.downloadFile != null ? View.VISIBLE : View.GONE);
        holder.selectView.setChecked(info.isSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadClick(info);
                }
            }
        });
    }

    /**
     * States 0-3 download, 4 paused, 5 done, 10 and up failed.
     */
    private String stateText(DownloadFile file) {
        if (file == null) {
            return context.getString(R.string.ebook_state_none);
        }
        int state = file.getSafeState();
        // States 3 and below show a percentage. Example: 2,500,000 of 10,000,000 bytes read gives
        // 25. A null or zero size shows 0 instead of dividing by zero.
        if (state <= 3) {
            long size = file.getFileSize() == null ? 0 : file.getFileSize();
            return context.getString(R.string.ebook_state_downloading, size > 0 ? (int) (file.getSafeHaveRead() * 100 / size) : 0);
        } else if (state == 4) {
            return context.getString(R.string.ebook_state_paused);
        } else if (state == 5) {
            return context.getString(R.string.ebook_state_done);
        }
        // Every state above 5 falls through to here, including 6 to 9 as well as 10 and up.
        return context.getString(R.string.ebook_state_failed);
    }

    @Override
    public int getItemCount() {
        // A null books list means no rows.
        return books == null ? 0 : books.size();
    }

    /**
     * Looks up the five row views once, when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView stateView;
        TextView downloadView;
        CheckBox selectView;

        ViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_ebook_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_ebook_name);
            stateView = (TextView) itemView.findViewById(R.id.tv_ebook_state);
            downloadView = (TextView) itemView.findViewById(R.id.tv_ebook_download);
            selectView = (CheckBox) itemView.findViewById(R.id.cb_ebook_select);
        }
    }
}
