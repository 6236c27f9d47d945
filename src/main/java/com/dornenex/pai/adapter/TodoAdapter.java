package com.dornenex.pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.pai.R;
import com.dornenex.pai.result.MainGNInfo;

import java.util.List;

public class TodoAdapter extends BaseAdapter {

    private List items;
    private int layoutId;
    private Context context;
    /**
     * Stored from the constructor; the methods shown do not use it.
     */
    private Handler handler;

    public TodoAdapter(Context context, int layoutId, List items, Handler handler) {
        this.layoutId = layoutId;
        this.items = items;
        this.context = context;
        this.handler = handler;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MainGNInfo itself, or null when there is no list.
        return items == null ? null : (MainGNInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TodoViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new TodoViewHolder(this);
            // Inflated with a null root, so the layout root's own layout params are not applied.
            convertView = View.inflate(context, layoutId, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.count);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TodoViewHolder) convertView.getTag();
        }


        // Every element must be a MainGNInfo, or this cast throws.
        MainGNInfo item = (MainGNInfo) items.get(position);

        viewHolder.titleView.setText(item.backlogContent);
        // backlogCount is passed straight to setText, so the matching setText overload decides how
        // it is shown.
        viewHolder.countView.setText(item.backlogCount);

        return convertView;

    }
}
