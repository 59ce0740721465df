package zaltenex.com.mobileclass.data;

/**
 * The data of an evType 0 push: a title and the URL a tap opens.
 */
public class CommonNotice {

    private String title;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
