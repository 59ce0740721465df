package zaltenex.com.mobileclass.video;

import com.velrono.data.server.response.VideoTagRes;

/**
 * Told which tip of the list was tapped.
 */
public interface TipListWindow$OnItemClickListener {
    void onItemClick(VideoTagRes.TipInfo tipInfo);
}
