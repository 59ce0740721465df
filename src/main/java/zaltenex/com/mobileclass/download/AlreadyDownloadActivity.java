/*
 * Shows the downloaded courses and a banner for the download in progress, and lets the user pick
 * and delete whole courses. onCreate binds the views, then fills the course list from
 * DownloadManager and sets the banner and the empty-state warning from its downloading count.
 * Later changes arrive as CommonDownloadMessage events handled in onEventMainThread, which redraw
 * the banner, the count or the list. Edit mode, switched from the title bar, shows a bottom bar
 * whose buttons act on the select flag of each Classroom in the shared classrooms list that backs
 * ChapterListAdapter.
 */
package zaltenex.com.mobileclass.download;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrono.data.server.entity.Classroom;
import com.velrono.data.server.entity.Course;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.widget.TitleBar;

import zaltenex.com.mobileclass.adapter.ChapterListAdapter;
import zaltenex.com.mobileclass.common.base.BaseActivity;
import zaltenex.com.mobileclass.message.CommonDownloadMessage;
import zaltenex.com.mobileclass.message.EventBusProxy;
import zaltenex.com.mobileclass.storage.storage.StorageManager;
import zaltenex.com.mobileclass.storage.storage.StorageVolume;
import zaltenex.com.mobileclass.utils.ActUtils;

import java.util.ArrayList;
import java.util.List;

public class AlreadyDownloadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleBar titleBar;
	/**
	 * Label of the last state drawn by updateState.
	 */
	String statusText;

	private RelativeLayout downloadLayout;
	private TextView downloadCountView;
	private TextView lessonNameView;
	private ProgressBar progressBar;
	private TextView stateView;
	private TextView progressRatioView;

	private Button option1Button;
	private Button option2Button;

	private RelativeLayout storageInfoLayout;
	private TextView storageView;
	private ProgressBar storageProgressBar;

	// 编辑模式下的按钮底栏
	private RelativeLayout bottomBar;

	private RelativeLayout warnLayout;

	private ListView listView;

	/**
	 * True while the bottom bar is shown and rows toggle their selection instead of opening the
	 * detail screen.
	 */
	private boolean editMode;
	private ChapterListAdapter adapter;

	private DownloadManager downloadManager;
	private StorageManager storageManager;


	/**
	 * Backing list handed to ChapterListAdapter; loadCourses clears and refills it in place, so
	 * the adapter keeps seeing the same list object.
	 */
	private List<Classroom> classrooms = new ArrayList<Classroom>();
	/**
	 * Cached count from DownloadManager, refreshed only by refreshDownloadingCount; it is still 0
	 * when loadCourses first runs in onCreate.
	 */
	int downloadingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_already_download);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		ButterKnife.inject(this);
		// Registration is needed for onEventMainThread to receive download messages; onDestroy
		// undoes it.
		EventBusProxy.getInstance().register(this);
		downloadManager = DownloadService.getDownloadManager(this);
		storageManager = StorageManager.getInstance(this, getPackageName());
		initTitleBar();
		initViews();
		bindButtons();
		// The order matters: loadCourses fills classrooms before refreshDownloadingInfo checks
		// them, and if downloads are running refreshDownloadingInfo hides the warning that
		// loadCourses showed while the count was still 0.
		updateStorageInfo();
		loadCourses();
		refreshDownloadingInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusProxy.getInstance().unregister(this);
	}

	/**
	 * Maps a download state code to a label, a text colour and a bar drawable: 3 (cannot download)
	 * and 4 (paused) get the gray bar, and 4 also gets red text. Case 5 leaves the drawable as it
	 * was, and codes outside 0 to 5 change nothing.
	 */
	private void updateState(int status) {
		switch (status) {
			case 0:
				statusText = "等待";
				stateView.setText(statusText);
				stateView.setTextColor(getResources().getColor(R.color.common_black_text_333333));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.already_download_progressbar));
				break;
			case 1:
				statusText = "开始";
				stateView.setText(statusText);
				stateView.setTextColor(getResources().getColor(R.color.common_black_text_333333));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.already_download_progressbar));
				break;
			case 2:
				statusText = "下载中";
				stateView.setText(statusText);
				stateView.setTextColor(getResources().getColor(R.color.common_black_text_333333));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.already_download_progressbar));
				break;
			case 3:
				statusText = "无法下载";
				stateView.setText(statusText);
				stateView.setTextColor(getResources().getColor(R.color.common_black_text_333333));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.already_download_progressbar_gray));
				break;
			case 4:
				statusText = "已暂停";
				stateView.setText(statusText);
				stateView.setTextColor(getResources().getColor(R.color.red_text_price_ff4200));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.already_download_progressbar_gray));
				break;
			case 5:
				statusText = "下载完成";
				stateView.setText(statusText);
				stateView.setTextColor(getResources().getColor(R.color.common_black_text_333333));
				break;
		}
	}


	private void bindButtons() {
		option1Button.setOnClickListener(this);
		option2Button.setOnClickListener(this);
		option2Button.setText("删除");
	}

	private void initViews() {
		downloadLayout = (RelativeLayout) findViewById(R.id.rl_download_file);
		downloadCountView = (TextView) findViewById(R.id.tv_download_count);
		lessonNameView = (TextView) findViewById(R.id.tv_downloading_lesson_name);
		progressBar = (ProgressBar) findViewById(R.id.pro_downloading);
		stateView = (TextView) findViewById(R.id.tv_state);
		progressRatioView = (TextView) findViewById(R.id.tv_progress_ratio);
		option1Button = (Button) findViewById(R.id.btn_option_1);
		option2Button = (Button) findViewById(R.id.btn_option_2);
		storageInfoLayout = (RelativeLayout) findViewById(R.id.rl_storage_info);
		storageView = (TextView) findViewById(R.id.tv_storage);
		storageProgressBar = (ProgressBar) findViewById(R.id.pro_storage_ratio);
		bottomBar = (RelativeLayout) findViewById(R.id.rlyt_bottom_bar);
		warnLayout = (RelativeLayout) findViewById(R.id.rl_warn);
		listView = (ListView) findViewById(R.id.lv_class);
		downloadLayout.setOnClickListener(this);
		adapter = new ChapterListAdapter(this, classrooms);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void initTitleBar() {
		titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v, TitleBar titleBar) {
				finish();
			}
		});

		titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
			@Override
			public void onRightClick(View v, TitleBar titleBar) {
				toggleEditMode();
			}
		});
	}

	/**
	 * Each call flips the mode, so the title button reads cancel while editing and delete
	 * otherwise; the storage panel is hidden during editing to make room for the bottom bar.
	 */
	final void toggleEditMode() {
		editMode = !editMode;
		bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
		adapter.setEditMode(editMode);

		if (editMode) {
			titleBar.setRightText("取消");
			storageInfoLayout.setVisibility(View.GONE);
			updateDeleteButton();
		} else {
			titleBar.setRightText("删除");
			storageInfoLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The delete button is enabled only when at least one course is selected; isAllSelected(false)
	 * is true when none is, including when the list is empty.
	 */
	final void updateDeleteButton() {
		boolean allUnSelected = isAllSelected(false);

		if (allUnSelected) {
			option2Button.setEnabled(false);
		} else {
			option2Button.setEnabled(true);
		}
	}

	/**
	 * Labels the first button for the action a tap would take: deselect all when every course is
	 * selected, otherwise select all.
	 */
	private void updateSelectAllButton() {
		boolean allSelected = isAllSelected(true);

		if (allSelected) {
			option1Button.setText("取消全选");
		} else {
			option1Button.setText("全选");
		}
	}

	/**
	 * Redraws the banner from the first DownloadInfo whose state is not 5 (complete). The warning
	 * and hidden title button apply only when nothing is downloading and no course is listed.
	 */
	private void refreshDownloadingInfo() {


		refreshDownloadingCount();


		if (downloadingCount > 0) {

			downloadLayout.setVisibility(View.VISIBLE);
			warnLayout.setVisibility(View.GONE);
			// 显示当前下载的课程名称、课程状态、课程进度
			List<DownloadInfo> downloadInfos = downloadManager.getDownloadInfoList();
			DownloadInfo currentDownloadInfo = null;
			for (DownloadInfo downloadInfo : downloadInfos) {
				if (downloadInfo.getState() != 5) {
					currentDownloadInfo = downloadInfo;
					break;
				}
			}

			if (currentDownloadInfo != null) {
				String fileName = currentDownloadInfo.getFileName();
				if (currentDownloadInfo.getFileLength() != 0) {
					// Percent of bytes received, e.g. 250 of 1000 gives 25; the zero-length branch
					// below avoids dividing by 0.
					int progress = Math.round(currentDownloadInfo.getProgress() * 100 / currentDownloadInfo.getFileLength());
					progressBar.setProgress(progress);
					progressRatioView.setText(String.valueOf(progress) + "%");
				} else {
					progressBar.setProgress(0);
					progressRatioView.setText(String.valueOf(0) + "%" );
				}
				lessonNameView.setText(fileName);
				updateState(currentDownloadInfo.getState());
			}

		} else {
			downloadLayout.setVisibility(View.GONE);
			if (classrooms == null || classrooms.isEmpty()) {
				warnLayout.setVisibility(View.VISIBLE);
				titleBar.setRightVisibility(View.INVISIBLE);
			}

		}
	}

	// 刷新正在下载的数量
	public void refreshDownloadingCount() {
		// downloadingCount holds the value from getDownloadingCount(). The banner, the warning and
		// the delete screen all depend on it.
		downloadingCount = downloadManager.getDownloadingCount();
		List<DownloadInfo> downloadInfoList = downloadManager.getDownloadInfoList();
		Log.w("test_6", "正在下载中的个数count=" + downloadingCount + "总共的个数 total=" + ((downloadInfoList == null) ? 0 : downloadInfoList.size()));
		if (downloadingCount > 0) {
			downloadLayout.setVisibility(View.VISIBLE);
			// The badge caps at "99+"; a count of 0 or below is stored as 0 and hides the banner.
			if (downloadingCount > 99)
				downloadCountView.setText("99+");
			else
				downloadCountView.setText(String.valueOf(downloadingCount));
		} else {
			downloadCountView.setText(String.valueOf(0));
			downloadingCount = 0;
			downloadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The label shows the volume's total size next to the size of the volume's folder, while the
	 * bar shows how full the whole volume is.
	 */
	private void updateStorageInfo() {
		StorageVolume volume = storageManager.getCurrentVolume(getApplicationContext());
		if (volume != null) {
			String totalStorageSpace = android.text.format.Formatter.formatFileSize(getApplicationContext(), Long.valueOf(volume.getTotalSize().toString()));
			String usedStorageSpace = android.text.format.Formatter.formatFileSize(getApplicationContext(), com.yy.android.educommon.utils.FileUtils.getFolderSizeKb(volume.getPath()) * 1024L);

			long totalStorage = Long.valueOf(volume.getTotalSize().toString());
			// Used space is total minus available, e.g. 64 GB total with 16 GB free gives 48 / 64
			// = 75 percent.
			float used = totalStorage - Long.valueOf(volume.getAvailableSize().toString());
			int percent = Math.round((used / (totalStorage * 1.0f)) * 100);

			storageProgressBar.setProgress(percent);
			storageView.setText(getString(R.string.storage_size, totalStorageSpace, usedStorageSpace));
		}
	}

	/**
	 * Rebuilds one Classroom row per downloaded course, keeping the Course itself so the detail
	 * screen gets it on a row tap.
	 */
	private void loadCourses() {
		classrooms.clear();
		List<Course> courses = downloadManager.getDownloadedCourses();
		if (courses.size() > 0) {
			warnLayout.setVisibility(View.GONE);
			titleBar.setRightVisibility(View.VISIBLE);
			for (int i = 0; i < courses.size(); i++) {
				Classroom classroom = new Classroom();
				Course course = courses.get(i);
				classroom.name = course.name;
				classroom.second_category_name = course.second_category_name;
				classroom.category_name = course.category_name;
				Log.w("test_5","course.category_name="+course.category_name+"course.second_category_name"+course.second_category_name);
				classroom.classId = course.course_id;

				classroom.course = course;
				classrooms.add(classroom);
			}
		} else {
			// 没有下载的课程，执行如下操作：
			// 1.隐藏右边的编辑按钮入口;
			// 2.判断正在下载的课程如果也为0个，显示提示信息
			titleBar.setRightVisibility(View.INVISIBLE);
			if (downloadingCount == 0) {
				warnLayout.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * True when every classroom's select flag equals the argument; the XOR finds the first that
	 * differs. An empty list returns true for either argument.
	 */
	private boolean isAllSelected(boolean select) {
		for (Classroom classroom : classrooms) {
			if (classroom.select ^ select) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.rl_download_file:
				ActUtils.startDownloading(AlreadyDownloadActivity.this, false);
				break;

			case R.id.btn_option_1:  //全选
				// One button both selects and clears: if all are selected they are all cleared,
				// otherwise all are selected.
				boolean allSelect = isAllSelected(true);
				for (Classroom classroom : classrooms) {
					classroom.select = !allSelect;
				}
				updateSelectAllButton();
				updateDeleteButton();

				adapter.notifyDataSetChanged();
				break;

			case R.id.btn_option_2:   //删除
				ToastUtil.show(this, "删除选中条目...");

				List<Integer> lessonIdList;
				List<Classroom> select = adapter.getData();
				List<Classroom> removeList = new ArrayList<Classroom>();
				for (int i = 0; i < select.size(); i++) {
					if (select.get(i).select) {
						// Removes the course's completed downloads; the returned lesson ids then
						// get their added flag and state reset to 0 in the database.
						lessonIdList = downloadManager.removeCompletedByCourse(select.get(i).classId);
						if (lessonIdList != null && lessonIdList.size() >0)
						{
							DatabaseUtils.updateLessonsState(lessonIdList, 0, 0);
						}
						removeList.add(select.get(i));
					}
				}

				Log.w("test", "所有下载删除成功");
				// Rows are removed after the loop so the list being indexed does not shrink during
				// it.
				adapter.getData().removeAll(removeList);
				if (adapter.getData().size() == 0) {
					titleBar.setRightVisibility(View.INVISIBLE);
					// With no course left and nothing downloading the screen has nothing to show,
					// so it closes.
					if (downloadingCount == 0)
						finish();
				}

				// Leaving edit mode hides the bottom bar and restores the storage panel.
				toggleEditMode();
				break;

		}
	}

	/**
	 * Called on the main thread for each CommonDownloadMessage posted after onCreate registered
	 * this activity.
	 */
	public void onEventMainThread(CommonDownloadMessage msg) {
		switch (msg.type) {
			case KEY_DOWNLOAD_ADD: {
				// 一个课程被添加到下载列表中
				refreshDownloadingCount();
			}
			break;

			case KEY_DOWNLOAD_REMOVE: {
				refreshDownloadingCount();
				if (downloadingCount == 0) {
					// The warning is only for a screen with no courses and no downloads, so a
					// non-empty list stops here.
					if (classrooms != null && classrooms.size() > 0)
						return;
					warnLayout.setVisibility(View.VISIBLE);
					titleBar.setRightVisibility(View.INVISIBLE);
				}
			}
			break;

			case KEY_DOWNLOAD_ALREADY_DOWNLOAD_CLEAR:
				loadCourses();
				break;

			case KEY_DOWNLOAD_LOADING:
				// Progress is drawn from the DownloadInfo carried in the message; when its length
				// is not above 0 the bar keeps its last value.
				DownloadInfo downloadInfo = (DownloadInfo) msg.getExtra("downloadInfo");
				String fileName = downloadInfo.getFileName();
				lessonNameView.setText(fileName);
				updateState(downloadInfo.getState());
				if (downloadInfo.getFileLength() > 0) {
					int progress = Math.round(downloadInfo.getProgress() * 100 / downloadInfo.getFileLength());
					progressBar.setProgress(progress);
					progressRatioView.setText(String.valueOf(progress) + "%");
				}
				break;
			// A finished download lowers the downloading count and may add a course, so both the
			// banner and the list are rebuilt.
			case KEY_DOWNLOAD_SUCCESS:
				refreshDownloadingInfo();
				loadCourses();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Classroom classroom = (Classroom) adapter.getData().get(position);
		if (editMode) {
			this.classrooms.get(position).select = !this.classrooms.get(position).select;
			updateSelectAllButton();
			updateDeleteButton();
			adapter.notifyDataSetChanged();
		} else {
			Course course = classroom.course;
			long currentTime = System.currentTimeMillis();

			// The course counts as expired when flagged as such or when the current time in
			// milliseconds has reached end_time.
			boolean isExpired = (course.is_expired == 1 || currentTime >= course.end_time);

			AlreadyDownloadDetailActivity.start(
					this,
					classroom.classId,
					classroom.name,
					classroom.category_name,
					isExpired,
					classroom.course);
		}
	}
}
