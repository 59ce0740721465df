package zaltenex.com.mobileclass.message;

import java.util.HashMap;
import java.util.Map;

/**
 * An app-wide event posted on the EventBus. Subscribers switch on type and read params.
 */
public class LogicMessage {

    public final LogicType type;

    public final Map<String, Object> params = new HashMap<>();

    public LogicMessage(LogicType type) {
        this.type = type;
    }

    public static LogicMessage create(LogicType type) {
        return new LogicMessage(type);
    }

    public static LogicMessage obtain(LogicType type) {
        return create(type);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }
}
