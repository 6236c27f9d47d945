/*
 * Holds the name TextView of one branch row; BranchAdapter stores it as the row view's tag.
 */
package com.dornenex.pai.adapter;

import android.widget.TextView;

class BranchViewHolder {
    final BranchAdapter adapter;
    TextView nameView;


    BranchViewHolder(BranchAdapter adapter) {
        this.adapter = adapter;
    }

}
