package zaltenex.com.mobileclass.downloadcommon.http;

/**
 * What a task reports back to the manager that runs it.
 */
public interface IOperator {
    void onError(int errorCode);
}
