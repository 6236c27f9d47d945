package com.dornenex.pai.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CycleViewPager extends ViewPager {
	CyclePageChangeListener cycleListener;
	
	/**
	 * setOnPageChangeListener(null) installs a CycleAdapterListener wrapping null.
	 */
	public CycleViewPager(Context context) {
		super(context);
		//注册一个原生监听器
		setOnPageChangeListener(null);
	}
	public CycleViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
        //注册一个原生监听器
        setOnPageChangeListener(null);
    } 
	/**
	 * Every adapter passed here is wrapped in CyclePageChangeListener before reaching the
	 * superclass.
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		// 构造一个带新功能的包装对象
		cycleListener = new CyclePageChangeListener(this,adapter);
		// 用我们的代理对象注册
		super.setAdapter(cycleListener);
		// 将第1项设为当前项
		setCurrentItem(1);
	}
	/**
	 * Every listener, null included, is wrapped in CycleAdapterListener.
	 */
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(new CycleAdapterListener(this,listener));
	}

}
