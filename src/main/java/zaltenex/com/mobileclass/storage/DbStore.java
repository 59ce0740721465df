/*
 * Gives the app one shared entry point to its storage classes. It is a lazily created singleton
 * whose fields build each storage object once, and every getter hands back that same instance.
 * Callers reach a table through getInstance() and the matching getter rather than creating
 * storages themselves.
 */
package zaltenex.com.mobileclass.storage;

/**
 * desc : 各数据库存储的入口，都使用 UniDbProxy 数据库
 */
public class DbStore {

    private static DbStore instance;

    /**
     * All eight storages are built together with the DbStore, so the first getInstance call
     * constructs every one of them.
     */
    private final CategoryStorage categoryStorage = new CategoryStorage();

    private final CourseStorage courseStorage = new CourseStorage();

    private final AnnounceStorage announceStorage = new AnnounceStorage();

    private final ExamTimeStorage examTimeStorage = new ExamTimeStorage();

    private final PlayRecordStorage playRecordStorage = new PlayRecordStorage();

    private final TimeKeeperStorage timeKeeperStorage = new TimeKeeperStorage();

    private final VideoLogStorage videoLogStorage = new VideoLogStorage();

    private final VideoRecordStorage videoRecordStorage = new VideoRecordStorage();

    /**
     * Created on first call and reused afterwards.
     */
    public static DbStore getInstance() {
        // The null check has no locking, so the first call should come from a single thread; later
        // calls return the same object.
        if (instance == null) {
            instance = new DbStore();
        }
        return instance;
    }

    public CategoryStorage getCategoryStorage() {
        return categoryStorage;
    }

    public CourseStorage getCourseStorage() {
        return courseStorage;
    }

    public AnnounceStorage getAnnounceStorage() {
        return announceStorage;
    }

    public ExamTimeStorage getExamTimeStorage() {
        return examTimeStorage;
    }

    public PlayRecordStorage getPlayRecordStorage() {
        return playRecordStorage;
    }

    public TimeKeeperStorage getTimeKeeperStore() {
        return timeKeeperStorage;
    }

    public VideoLogStorage getVideoLogStorage() {
        return videoLogStorage;
    }

    public VideoRecordStorage getVideoRecordStore() {
        return videoRecordStorage;
    }
}
