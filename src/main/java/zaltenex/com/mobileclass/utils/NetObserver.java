package zaltenex.com.mobileclass.utils;

import com.lorsato.phone.Network;

import java.util.Observable;

/**
 * Tells its observers the new network type whenever ConnectionChangeReceiver sees a change.
 */
public class NetObserver extends Observable {

    private static NetObserver instance = new NetObserver();

    public static NetObserver getInstance() {
        return instance;
    }

    public void notifyNetType(Network.Type type) {
        setChanged();
        notifyObservers(type);
    }
}
