/*
 * Wraps an EditText declared as its first child and adds a clear button at its right edge that
 * empties the text when tapped. After inflation it uses the EditText's right compound drawable, or
 * a default selector, as the button image. It also widens the EditText's right padding so the text
 * does not run under the button. A text watcher shows the button only while there is text, and
 * disabling the layout detaches that watcher.
 */
package zaltenex.com.mobileclass.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltenex.android.kaota.R;

/**
 * 带清除按钮的{@link EditText}
 */
public class EditTextLayout extends RelativeLayout {
    EditText editText;
    ImageView clearButton;
    private Context context;
    private Drawable endDrawable;

    public EditTextLayout(Context context) {
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The button exists from construction because onFinishInflate configures and adds it.
     */
    private void initViews(Context context) {
        this.context = context;
        clearButton = new ImageView(this.context);
    }

    /**
     * 返回当前view下的EditText
     *
     * @return  EditText
     */
    public EditText getEditText() {
        // Falls back to the first child when the cached field is null, as it is after
        // onDetachedFromWindow clears it.
        return editText == null ? (EditText) getChildAt(0) : editText;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context = null;
        editText = null;
        endDrawable = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) getChildAt(0);
        // A layout with no children fails here; a first child that is not an EditText fails at the
        // cast above.
        if (editText == null) throw new RuntimeException("must contain ONE edittext");

        Drawable drawable;
        endDrawable = editText.getCompoundDrawables()[2];
        if (endDrawable != null) {
            drawable = endDrawable;
        } else {
            drawable = getResources().getDrawable(R.drawable.edit_et_selector);
        }
        int width = drawable.getIntrinsicWidth();

        LayoutParams clearButtonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearButtonParams.addRule(CENTER_VERTICAL);
        clearButtonParams.addRule(ALIGN_PARENT_RIGHT);
        // Read before setPadding below, so the margin uses the EditText's original right padding.
        clearButtonParams.rightMargin = editText.getPaddingRight();

        // Example: an icon width of 40, a right padding of 8 and no drawable padding (so 10 is
        // used) give a new right padding of 40 + 8 + 20 = 68. Top and bottom padding become 0.
        int drawablePadding = editText.getCompoundDrawablePadding() == 0 ?
                10 : editText.getCompoundDrawablePadding();
        editText.setPadding(
                editText.getPaddingLeft(),
                0,
                width + editText.getPaddingRight() + drawablePadding * 2,
                0);
        clearButton.setImageDrawable(drawable);
        addView(clearButton, clearButtonParams);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text fires the watcher with length 0, which hides the button.
                getEditText().setText(null);
            }
        });
        // Starts hidden, so text already present at inflation only shows the button after the next
        // change.
        clearButton.setVisibility(GONE);
        editText.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) clearButton.setVisibility(VISIBLE);
            else clearButton.setVisibility(GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling removes the watcher, so the button keeps whatever visibility it had. Enabling
        // again does not reattach it.
        if (!enabled) {
            getEditText().removeTextChangedListener(textWatcher);
        }
    }
}
