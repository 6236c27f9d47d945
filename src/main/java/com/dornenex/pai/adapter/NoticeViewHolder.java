/*
 * Caches the checkbox and four text views of one notice row, kept as the row's tag by
 * NoticeAdapter so each bind skips findViewById.
 */
package com.dornenex.pai.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class NoticeViewHolder {
    final NoticeAdapter adapter;
    CheckBox checkBox;
    TextView titleView;
    TextView timeView;
    TextView readView;
    TextView typeView;

    NoticeViewHolder(NoticeAdapter adapter) {
        this.adapter = adapter;
    }

}
