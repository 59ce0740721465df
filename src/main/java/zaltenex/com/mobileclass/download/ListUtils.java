package zaltenex.com.mobileclass.download;

import zaltenex.com.mobileclass.data.DownloadBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListUtils {

    /**
     * Puts lesson rows in lesson order.
     */
    public static void sort(List<DownloadBean> beans) {
        Collections.sort(beans, new Comparator<DownloadBean>() {
            @Override
            public int compare(DownloadBean lhs, DownloadBean rhs) {
                return lhs.downloadInfo.getSortNumber() - rhs.downloadInfo.getSortNumber();
            }
        });
    }
}
