/*
 * Shows one or more images full screen in a swipeable pager with a dot indicator, and closes when
 * a single tap lands outside the shown image. Callers build the launch intent with one of the
 * static factories, which store the source list and an optional start index as extras. onCreate
 * reads these extras back before building the pager. ImagePagerAdapter creates a zoomable
 * SubsamplingScaleImageView for each page, reads the activity's sources by position, and asks
 * Glide for a bitmap that GlideSimpleTarget hands to the view once loaded. Each page has its own
 * GestureDetector, which maps a tap into image coordinates to decide whether it fell outside the
 * picture.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zaltenex.android.kaota.R;
import com.yy.android.educommon.app.BaseFragmentActivity;

import zaltenex.com.mobileclass.common.ui.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity显示大图
 */
public class ImageViewerActivity extends BaseFragmentActivity {
    /**
     * Filled from the launch intent in onCreate. The adapter indexes it by page position and
     * treats null as zero pages.
     */
    List<String> sources;

    /**
     * Page shown first. It stays 0 when the intent carries no index.
     */
    private int selectPosition = 0;

    /**
     * Wraps the single source in a one-element list so the viewer reads the same extra as for
     * several images. No position is stored, so page 0 opens.
     */
    public static Intent createSingleIntent(Context context, String src) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        ArrayList<String> srcArr = new ArrayList<>(1);
        srcArr.add(src);
        intent.putStringArrayListExtra(EXTRA_SOURCES, srcArr);
        return intent;
    }

    public static Intent createIntent(Context context, ArrayList<String> sources) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_SOURCES, sources);
        return intent;
    }

    /**
     * Same as createIntent, but also stores the page to open. onCreate passes that page to
     * setCurrentItem once the adapter is attached.
     */
    public static Intent createIntentAt(Context context, ArrayList<String> sources, int position) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_SOURCES, sources);
        intent.putExtra(SELECT_POSITION, position);
        return intent;
    }

    /**
     * Both keys are shared by the factories and onCreate, so renaming one side breaks the
     * hand-off.
     */
    private static final String EXTRA_SOURCES = "extra_sources";
    private static final String SELECT_POSITION = "select_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the adapter exists, because getCount and instantiateItem read this list from
        // the activity.
        sources = getIntent().getStringArrayListExtra(EXTRA_SOURCES);
        selectPosition = getIntent().getIntExtra(SELECT_POSITION, 0);

        setContentView(R.layout.activity_image_viewer);

        ViewPager vpImages = (ViewPager) findViewById(R.id.view_pager);
        // A tap outside the image bounds finishes the viewer.
        PagerAdapter adapter = new ImagePagerAdapter(this, new OnSingleTapImageOutsideListener() {
            @Override
            public void onSingleTapImageOutside() {
                ImageViewerActivity.this.finish();
            }
        });
        vpImages.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(vpImages);

        // Called after setAdapter so the index refers to pages the pager already knows about.
        vpImages.setCurrentItem(selectPosition);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * 支持单击空白区域关闭的Pager Adapter
     */
    static class ImagePagerAdapter extends PagerAdapter {
        /**
         * The activity supplies both the sources list and the Glide request context. The listener
         * receives taps that fall outside the image.
         */
        final ImageViewerActivity activity;
        OnSingleTapImageOutsideListener listener;

        public ImagePagerAdapter(ImageViewerActivity activity, OnSingleTapImageOutsideListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Every call builds a fresh view, and destroyItem only removes it from the container,
            // so no page view is reused.
            final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(viewGroup.getContext());
            final GestureDetector detector = new GestureDetector(activity.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    boolean consumed = false;
                    // Converts the tap from view pixels to source-image pixels. A null result
                    // skips the bounds test and falls to the default handling.
                    PointF pdf = imageView.viewToSourceCoord(e.getX(), e.getY());
                    if (pdf != null) {
                        int h = imageView.getSHeight();
                        int w = imageView.getSWidth();
                        // A point below 0 or beyond the source width or height counts as a tap on
                        // the blank area. For a 1000x800 image, a source point of (-20, 300)
                        // closes the viewer, while (500, 400) stays inside and goes to the default
                        // handler.
                        if (pdf.x < 0 || pdf.y < 0 || pdf.x > w || pdf.y > h) {
                            if (listener != null) {
                                listener.onSingleTapImageOutside();
                                consumed = true;
                            } else {
                                consumed = super.onSingleTapConfirmed(e);
                            }
                        } else {
                            consumed = super.onSingleTapConfirmed(e);
                        }
                    } else {
                        consumed = super.onSingleTapConfirmed(e);
                    }
                    return consumed;
                }
            });
            // Returning false when the detector does not consume the event lets the view's own
            // touch handling run, so pinch zoom and panning keep working next to tap detection.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (detector.onTouchEvent(e)) {
                        return true;
                    }
                    return false;
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            viewGroup.addView(imageView, params);
            // Loads the source at this position as a bitmap. Glide.with(activity) ties the request
            // to the activity's lifecycle.
            Glide.with(activity)
                    .load(activity.sources.get(position))
                    .asBitmap()
                    .into(new GlideSimpleTarget(activity, imageView));
            // The view itself is the page key, which isViewFromObject compares by identity.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // A missing list in the intent leaves sources null, and the pager is then empty.
            return activity.sources == null ? 0 : activity.sources.size();
        }
    }

    /**
     * 图片加载完成后交给大图控件显示
     */
    static class GlideSimpleTarget extends SimpleTarget<Bitmap> {
        final ImageViewerActivity activity;
        private SubsamplingScaleImageView imageView;

        public GlideSimpleTarget(ImageViewerActivity activity, SubsamplingScaleImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // Wraps the decoded bitmap as an image source so the zoomable view can display it.
            imageView.setImage(ImageSource.bitmap(resource));
        }
    }

    /**
     * 单击非图片区域后的事件
     */
    interface OnSingleTapImageOutsideListener {
        /**
         * Called from a page's single-tap handler when the tap maps outside the image.
         */
        void onSingleTapImageOutside();
    }
}
