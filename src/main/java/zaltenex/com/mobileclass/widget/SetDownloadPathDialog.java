/*
 * All the work happens in the constructor. It asks StorageManager for the volumes and lists their
 * descriptions in the same order. It checks the row whose path equals the path saved in PrefStore.
 * A click writes the chosen volume's path back to PrefStore, calls the activity's
 * onDownloadPathSet, and closes the dialog.
 */
package zaltenex.com.mobileclass.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import zaltenex.com.mobileclass.activity.SetupActivity;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.storage.storage.StorageManager;
import zaltenex.com.mobileclass.storage.storage.StorageVolume;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mounted storage volumes with the current download volume checked. Picking one saves
 * it as the download root for later downloads and refreshes SetupActivity's label.
 */
public class SetDownloadPathDialog extends Dialog {

    public SetDownloadPathDialog(final SetupActivity activity) {
        super(activity);
        setTitle("下载位置");
        final List<StorageVolume> volumes = StorageManager.getInstance(activity, activity.getPackageName()).getVolumes(activity, true);
        List<String> names = new ArrayList<>();
        // Stays -1 when no volume path equals the saved path, and then no row is checked. If
        // several volumes match, the last one wins.
        int checked = -1;
        String currentPath = PrefStore.getInstance().getSdCardPath();
        for (int i = 0; i < volumes.size(); i++) {
            names.add(volumes.get(i).getDescription());
            if (volumes.get(i).getPath().equals(currentPath)) {
                checked = i;
            }
        }
        ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The rows are in the same order as volumes, so the clicked position indexes volumes
        // directly in the handler below.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preference is written before the activity is notified, so anything that
                // reads PrefStore inside onDownloadPathSet sees the new path.
                PrefStore.getInstance().setSdCardPath(volumes.get(position).getPath());
                activity.onDownloadPathSet();
                dismiss();
            }
        });
        setContentView(listView);
    }
}
