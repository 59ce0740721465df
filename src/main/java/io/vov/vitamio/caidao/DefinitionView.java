package io.vov.vitamio.caidao;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.vov.vitamio.R;

/**
 * The definition picker: one entry per source that exists, 1 the best (超清), 2 高清, 3 标清, as
 * the controller's definition button names them. A pick tells the listener and closes the picker.
 */
public class DefinitionView extends LinearLayout implements View.OnClickListener {
    private TextView[] items;
    private OnDefinitionClickListener listener;

    public DefinitionView(Context context) {
        super(context);
    }

    public DefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        items = new TextView[]{(TextView) findViewById(R.id.tv_definition_1),
                (TextView) findViewById(R.id.tv_definition_2), (TextView) findViewById(R.id.tv_definition_3)};
        for (TextView item : items) {
            item.setOnClickListener(this);
        }
    }

    public void setOnDefinitionClickListener(OnDefinitionClickListener listener) {
        this.listener = listener;
    }

    /**
     * The first source is the best one; definition (1-3) is the one playing.
     */
    public void setData(String normalDef, String clearDef, String ultraClearDef, int definition) {
        String[] sources = {normalDef, clearDef, ultraClearDef};
        for (int i = 0; i < items.length; i++) {
            items[i].setVisibility(TextUtils.isEmpty(sources[i]) ? GONE : VISIBLE);
            items[i].setSelected(definition == i + 1);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Opens the picker by the definition button, or closes it when open.
     */
    public void showOrHideDependence(View anchor) {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < items.length; i++) {
            if (v == items[i]) {
                for (TextView item : items) {
                    item.setSelected(item == v);
                }
                hide();
                if (listener != null) {
                    listener.onDefClick(i + 1);
                }
            }
        }
    }

    public interface OnDefinitionClickListener {
        void onDefClick(int definition);
    }
}
