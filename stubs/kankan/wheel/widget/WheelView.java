package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Replacement for the kankan wheel library's WheelView: it shows the item before, the current item
 * and the item after; a tap above the middle turns it back one item, below the middle on one.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    private int currentItem;
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        show();
    }

    /**
     * Ignored in this stub, unlike the kankan wheel library, where this drawable is laid over the
     * middle item.
     */
    public void setWheelForeground(int resource) {
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * Ignored in this stub, unlike the kankan wheel library, where these colors shade the top and
     * bottom of the wheel.
     */
    public void setShadowColor(int start, int middle, int end) {
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        show();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
        }
        return true;
    }

    private void show() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int offset = -1; offset <= 1 && count > 0; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = (index + count) % count;
            }
            View item = index >= 0 && index < count ? adapter.getItem(index, null, this) : new View(getContext());
            item.setAlpha(offset == 0 ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
