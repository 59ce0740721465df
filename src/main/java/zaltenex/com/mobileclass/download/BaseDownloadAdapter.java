/*
 * Base list adapter for download rows that hides finished downloads and hooks each row's holder
 * into its running transfer. setItems keeps only beans whose DownloadInfo state is not 5, and
 * getView reuses holders stored as view tags through the subclass's createItemView and
 * createHolder. After binding, the holder is handed to the transfer's callback through a
 * WeakReference so progress can reach the visible row.
 */
package zaltenex.com.mobileclass.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.http.HttpHandler;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.data.DownloadBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownloadAdapter extends BaseAdapter {

	private List<DownloadBean> unfinishedBeans;
	private DownloadManager downloadManager;
	protected Context context;
	protected List<DownloadBean> items;

	// 下载列表隐藏已完成的
	public BaseDownloadAdapter(Context context, DownloadManager dm, List<DownloadBean> downloadBeans) {
		this.downloadManager = dm;
		this.context = context;
		setItems(downloadBeans);
	}

	protected abstract BaseDownloadHolder createHolder(DownloadBean bean);
	protected abstract View createItemView();
	protected abstract boolean isEditMode();

	public List<DownloadBean> getItems() {
		return items;
	}

	/**
	 * Builds a new list rather than keeping the caller's, so later changes to the caller's list
	 * are not seen until setItems runs again.
	 */
	public void setItems(List<DownloadBean> items) {
		unfinishedBeans = new ArrayList<DownloadBean>();
		for (DownloadBean downloadBean : items) {
			// 5: 下载完成
			if (downloadBean.downloadInfo.getState() != 5) {
				unfinishedBeans.add(downloadBean);
			}
		}
		this.items = unfinishedBeans;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean's DownloadInfo, not the bean itself.
		return items.get(position).downloadInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadBean bean = items.get(position);
		DownloadInfo downloadInfo = bean.downloadInfo;
		BaseDownloadHolder holder;
		if (convertView == null) {
			convertView = createItemView();
			// createItemView must run before createHolder, since a subclass may look up the
			// holder's views in the view it just inflated.
			holder = createHolder(bean);
			convertView.setTag(holder);
		} else {//有直接获得ViewHolder
			holder = (BaseDownloadHolder) convertView.getTag();
		}

		holder.bind(bean, isEditMode());

		HttpHandler handler = downloadInfo.getHandler();
		if(handler!=null)
		{
			@SuppressWarnings("unchecked")
			DownloadManager.ManagerCallBack callBack = (DownloadManager.ManagerCallBack) handler.getRequestCallBack();
			if (callBack != null) {
				// The weak reference lets the callback reach this holder without keeping a
				// recycled or discarded row alive.
				callBack.setUserTag(new WeakReference<BaseDownloadHolder>(holder));
			}
		}else{
			YLog.debug(this,"handler is null");
		}
		return convertView;
	}

}
