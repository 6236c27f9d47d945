/*
 * Records a row checkbox's state into the boxType of the notice at that row's position in the
 * static NoticeAdapter.notices. The position is fixed when the listener is created, and
 * NoticeAdapter creates a new listener on every bind.
 */
package com.dornenex.pai.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dornenex.pai.result.NoticeVo;

class NoticeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NoticeAdapter adapter;
    private final int  position;
    private final CheckBox checkBox;

    NoticeCheckListener(NoticeAdapter adapter, CheckBox check, int position) {
        this.adapter = adapter;
        checkBox = check;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the stored checkbox rather than the isChecked argument; both refer to the same
		// box.
		if (checkBox.isChecked()) {
			((NoticeVo) NoticeAdapter.notices.get(position)).boxType=true;
		}else {
			((NoticeVo) NoticeAdapter.notices.get(position)).boxType= false;
		}
	}

}
