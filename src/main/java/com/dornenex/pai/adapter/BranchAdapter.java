/*
 * Spinner adapter that shows each BranchVo's bankBranchName in a list_spinner_item_pai row. Rows
 * are recycled through a BranchViewHolder stored as the view tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.dornenex.pai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.result.BranchVo;

import java.util.ArrayList;
import java.util.List;

public class BranchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getCount
     * treats null as 0.
     */
    private List branches = new ArrayList();

    public BranchAdapter(Context context, List branches) {
        this.inflater = LayoutInflater.from(context);
        this.branches = branches;
    }


    @Override
    public int getCount() {
        return branches != null ? branches.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the BranchVo, so getItem(2) yields 2.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BranchViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new BranchViewHolder(this);
            // Inflated with a null parent, so the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.list_spinner_item_pai, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtname);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BranchViewHolder) convertView.getTag();
        }

        // Every element must be a BranchVo, or this cast throws.
        BranchVo branch = (BranchVo) branches.get(position);
        // Logs the branch name on every bind, including each time a row is recycled.
        AppUtils.logInfo("branch.bankBranchName====" + branch.bankBranchName);
        viewHolder.nameView.setText(branch.bankBranchName);

        return convertView;
    }
}
