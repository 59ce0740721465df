/*
 * Wraps the default greenrobot EventBus in a lazily created singleton, so registering,
 * unregistering and posting all go through one object.
 */
package zaltenex.com.mobileclass.message;

import de.greenrobot.event.EventBus;

/**
 * Hands everything on to EventBus.getDefault().
 */
public class EventBusProxy {

    private static EventBusProxy instance;

    public static EventBusProxy getInstance() {
        if (instance == null) {
            instance = new EventBusProxy();
        }
        return instance;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Delivery goes to the subscribers registered for the event's class through register above.
     */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
