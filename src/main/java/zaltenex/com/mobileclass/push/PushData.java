package zaltenex.com.mobileclass.push;

/**
 * A push message; data is parsed as T.
 */
public class PushData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
