/*
 * List adapter for NoticeVo items, with a checkbox per row that is visible only while editable is
 * true. Selection is kept on each item's boxType field in the static notices list rather than on
 * the views, so it survives row recycling. The constructor clears every selection, and
 * NoticeCheckListener writes checkbox changes back into the list.
 */
package com.dornenex.pai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornenex.pai.R;
import com.dornenex.pai.result.NoticeVo;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	/**
	 * Static, so the adapter instance created most recently decides the list every instance and
	 * NoticeCheckListener read.
	 */
	public static List notices;
	public static List selected=new ArrayList();
	private Context context;
	private int layoutId;
	/**
	 * Only controls checkbox visibility; the checked states in boxType are kept either way.
	 */
	public boolean editable=false;//设置编辑状态的标记
	
	public NoticeAdapter(List notices, int layoutId, Context context) {
		this.context=context;
		this.layoutId=layoutId;
		this.notices=notices;
		// Resets boxType on every item. The list must be non-null, since clearSelections does not
		// check for null.
		clearSelections();
	}

	public void clearSelections() {
		for(int i=0;i<notices.size();i++){
			NoticeVo notice=(NoticeVo) notices.get(i);
			notice.boxType=false;
		}
	}
	@Override
	public int getCount() {
		return notices==null?0:notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices==null?null:(NoticeVo) notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context,layoutId,null);
			NoticeViewHolder holder=new NoticeViewHolder(this);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.checkbox);
			holder.titleView=(TextView) convertView.findViewById(R.id.noti_item_1_title);
			holder.readView=(TextView) convertView.findViewById(R.id.read);
			holder.typeView=(TextView) convertView.findViewById(R.id.type);
			holder.timeView=(TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}

		NoticeViewHolder holder=(NoticeViewHolder) convertView.getTag();
		NoticeVo item=(NoticeVo) notices.get(position);
		
		if (editable) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// Only the string "1" counts as read; any other value, including null, shows 未读.
		if ("1".equals(item.isRead)) {
			holder.readView.setText("");
		} else {
			holder.readView.setText("未读");
		}

		// Only "IMPORTANT" gets the important label; every other level, including null, is shown
		// as ordinary.
		if ("IMPORTANT".equals(item.level)) {
			holder.typeView.setText("重要消息");
		} else {
			holder.typeView.setText("普通消息");
		}

		holder.titleView.setText(item.title);
		holder.timeView.setText(item.createTime);
		
		final CheckBox cb=holder.checkBox;
		// The new listener, bound to this position, is attached before setChecked. The setChecked
		// below therefore writes its unchanged value to this item, instead of a recycled row's old
		// listener writing it to a different item.
		cb.setOnCheckedChangeListener(new NoticeCheckListener(this, cb, position));
		//改变checkbox的状态
		if(((NoticeVo) NoticeAdapter.notices.get(position)).boxType){
			cb.setChecked(true);
		}else{
			cb.setChecked(false);
		}
		
		return convertView;
	}

}
