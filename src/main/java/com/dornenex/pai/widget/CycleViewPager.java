package com.dornenex.pai.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CycleViewPager extends ViewPager {
	CyclePagerAdapter cycleAdapter;
	
	/**
	 * setOnPageChangeListener(null) installs a CyclePageChangeListener wrapping null.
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
	 * Every adapter passed here is wrapped in CyclePagerAdapter before reaching the
	 * superclass.
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		// 构造一个带新功能的包装对象
		cycleAdapter = new CyclePagerAdapter(this,adapter);
		// 用我们的代理对象注册
		super.setAdapter(cycleAdapter);
		// 将第1项设为当前项
		setCurrentItem(1);
	}
	/**
	 * Every listener, null included, is wrapped in CyclePageChangeListener.
	 */
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(new CyclePageChangeListener(this,listener));
	}

}
