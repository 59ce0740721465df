/*
 * Carries a download event as a type plus a map of extras keyed by string, posted on the app-wide
 * bus through EventBusProxy; subscribers read the extras back with getExtra.
 */
package zaltenex.com.mobileclass.message;

import java.util.HashMap;
import java.util.Map;

/**
 * A download event, built with create(type).put(..).post().
 */
public class CommonDownloadMessage {

    public final CommonDownloadMessageType type;

    private final Map<String, Object> extras = new HashMap<>();

    private CommonDownloadMessage(CommonDownloadMessageType type) {
        this.type = type;
    }

    public static CommonDownloadMessage create(CommonDownloadMessageType type) {
        return new CommonDownloadMessage(type);
    }

    /**
     * A repeated key overwrites the earlier value, and getExtra gives null for a key that was
     * never put.
     */
    public CommonDownloadMessage put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void post() {
        EventBusProxy.getInstance().post(this);
    }
}
