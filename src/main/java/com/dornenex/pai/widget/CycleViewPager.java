package com.dornenex.pai.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ae;
import android.support.v4.view.cc;
import android.util.AttributeSet;

public class CycleViewPager extends ViewPager {
	CyclePageChangeListener cycleListener;
	
	/**
	 * a((cc) null) installs a CycleAdapterListener wrapping null.
	 */
	public CycleViewPager(Context context) {
		super(context);
		//注册一个原生监听器
		a((cc) null);
	}
	public CycleViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
        //注册一个原生监听器
        a((cc) null);
    } 
	/**
	 * Every listener passed here is wrapped in CyclePageChangeListener before reaching the
	 * superclass.
	 */
	@Override
	public void a(ae listener) {
		// 构造一个带新功能的包装对象
		cycleListener = new CyclePageChangeListener(this,listener);
		// 用我们的代理对象注册
		super.a(cycleListener);
		// 将第1项设为当前项
		a(1);
	}
	/**
	 * Every adapter, null included, is wrapped in CycleAdapterListener.
	 */
	@Override
	public void a(cc adapter) {
		super.a(new CycleAdapterListener(this,adapter));
	}

}
