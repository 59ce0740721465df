package zaltenex.com.mobileclass.common.ui;

/**
 * 动画结束监听器
 */
public interface FilterView$OnAnimationEndListener {
    /**
     * Called after the show fade ends.
     */
    public void onFilterShown();

    /**
     * Called after the hide fade ends, once the view is already GONE.
     */
    public void onFilterHidden();
}
