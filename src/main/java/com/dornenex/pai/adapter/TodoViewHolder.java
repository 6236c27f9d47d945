package com.dornenex.pai.adapter;

import android.widget.TextView;

/**
 * Caches a row's title and count views so recycled rows skip the lookups.
 */
class TodoViewHolder {
    final TodoAdapter adapter;
    TextView titleView;
    TextView countView;


    TodoViewHolder(TodoAdapter adapter) {
        this.adapter = adapter;
    }

}
