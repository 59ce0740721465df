package zaltenex.com.mobileclass;

import com.velrono.data.server.entity.User;

public class Const {

    private static Const instance = new Const();

    /**
     * The user stored when no user has been saved yet.
     */
    public User user = new User();

    public String updateVersionKey = "KEY_UPDATE_VERSION";

    public static Const getInstance() {
        return instance;
    }
}
