/*
 * Concrete download adapter that inflates the downloading row layout and fills a DownloadHolder
 * from it. createHolder reads the views from the itemView field that createItemView has just set,
 * so it depends on the base getView calling them in that order. setEditMode records the mode in
 * PrefStore as well as locally and clears every row's selection.
 */
package zaltenex.com.mobileclass.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.android.kaota.R;

import zaltenex.com.mobileclass.data.DownloadBean;
import zaltenex.com.mobileclass.storage.PrefStore;

import java.util.List;

public class DownloadAdapter extends BaseDownloadAdapter {
	/**
	 * Most recently inflated row; only valid for the createHolder call that follows
	 * createItemView.
	 */
	private View itemView;
	private boolean editMode;

	public DownloadAdapter(Context context, DownloadManager dm, List<DownloadBean> downloadBeans) {
		super(context, dm, downloadBeans);
	}

	@Override
	protected BaseDownloadHolder createHolder(DownloadBean bean) {
		DownloadHolder holder;
		holder = new DownloadHolder(context, bean, DownloadService.getDownloadManager(context));
		holder.titleView = (TextView) itemView.findViewById(R.id.tv_lesson_name);
		holder.progressBar = (ProgressBar) itemView.findViewById(R.id.pro_download);
		holder.statusView = (TextView) itemView.findViewById(R.id.tv_state);

		holder.itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);
		holder.checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
		holder.percentView = (TextView) itemView.findViewById(R.id.tv_progress);
		holder.typeView = (TextView)itemView.findViewById(R.id.tv_class_name);
		holder.categoryView = (TextView)itemView.findViewById(R.id.tv_category_name);
		holder.setDownloadInfo(bean.downloadInfo);
		holder.setAdapter(this);
		return holder;
	}

	@Override
	protected View createItemView() {
		itemView = LayoutInflater.from(context).inflate(R.layout.item_downloading, null, false);
		return itemView;
	}

	/**
	 * Both branches clear the selection, so entering or leaving edit mode always starts with
	 * nothing selected. No redraw is requested here; rows show the new mode when getView next
	 * runs.
	 */
	public void setEditMode(boolean editMode) {
		PrefStore.getInstance().setEditMode(editMode);
		this.editMode = editMode;
		if (editMode) {
			for (DownloadBean bean : items) {
				bean.isSelected = false;
			}
		}else{
			for (DownloadBean bean : items) {
				bean.isSelected = false;
			}
		}
	}

	@Override
	protected boolean isEditMode() {
		return this.editMode;
	}
}
