package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/** Replacement for the kankan wheel library's adapter: the items a WheelView shows. */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
