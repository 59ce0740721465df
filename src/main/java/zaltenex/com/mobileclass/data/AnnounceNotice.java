package zaltenex.com.mobileclass.data;

/**
 * The data of an evType 1 push: the id of the announcement to fetch.
 */
public class AnnounceNotice {

    private int aid;

    public int getAid() {
        return aid;
    }
}
