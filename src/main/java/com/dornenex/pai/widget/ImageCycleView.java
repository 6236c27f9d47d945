/*
 * Shows a banner of ad images in a CycleViewPager, with one dot indicator per image, and advances
 * it automatically. The constructor inflates the layout and attaches page-change and touch
 * listeners. setImages rebuilds the dots and the adapter, then schedules the auto-scroll task on a
 * Handler, and startCycle and stopCycle start and cancel that schedule.
 */
package com.dornenex.pai.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.dornenex.pai.R;

public class ImageCycleView extends LinearLayout {
	
	private ImagePagerAdapter adapter;

	CycleViewPager viewPager = null;
	
	private ImageView dotView = null;
	// 获取小圆点的view
	ImageView[] dots = null;
	// 当前页
	int currentPage = 1;
	
	private Handler handler = new Handler(); // 页面轮播用的Handler
	
	/**
	 * The same instance is posted and removed, which is what lets removeCallbacks cancel it.
	 */
	private Runnable autoScrollTask = new AutoScrollRunnable(this);

	private Context context;
	
	// 容器
	private ViewGroup dotContainer;

	/**
	 * Inflates the layout as the AttributeSet constructor does.
	 */
	public ImageCycleView(Context context) {
		this(context, null);
	}
	
	public ImageCycleView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.fragment_main_banner, this);
		// The cast requires this layout view to be a CycleViewPager, which wraps the listener set
		// next.
		viewPager = (CycleViewPager) findViewById(R.id.viewpager_at__ccjf_home);//在xml文件里有
		viewPager.setOnPageChangeListener(new PagerChangeListener(this));
        viewPager.setOnTouchListener(new PagerTouchListener(this));
        // 获取小圆点的容器
        dotContainer = (ViewGroup) findViewById(R.id.point_container_at_ccjf_home);
	}
	
	final void startAutoScroll() {
        // Clearing any pending post first keeps at most one task queued: two calls one second
        // apart give a single run three seconds after the second.
        stopAutoScroll();
        handler.postDelayed(autoScrollTask, 3 * 1000);
    }
	
	final void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }
	/**
	 * 开始轮播。
	 */
	public void startCycle() {
		startAutoScroll();
    }
	
	// 输入我们的数据
	public void setImages(ArrayList<ADInfo> infos, AdClickListener clickListener) {
        // 设置数据之前现将容器的所有小圆点清除掉
        dotContainer.removeAllViews();
        // 初始化小圆圈
        int count = infos.size();
        // One dot per info, so an empty list leaves the container empty.
        dots = new ImageView[count];
        for (int i = 0; i < count; i++) {
        	dotView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            
            lp.setMargins(3, 0, 3, 0);
            dotView.setLayoutParams(lp);
            // 第一个小圆点显示为选中状态
            //给dots数组中的每个小点添加参数
            dots[i] = dotView;
            // Only the dot at index 0 gets the focus drawable, marking the first page as current.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.b_dot_focus);
            } else {
                dots[i].setBackgroundResource(R.drawable.b_dot_blur);
            }
            dotContainer.addView(dots[i]);
        }
        // 将数据设置给PagerAdapter
        adapter = new ImagePagerAdapter(this, context, infos, clickListener);
        // CycleViewPager wraps this adapter and moves to item 1 before auto-scroll is scheduled.
        viewPager.setAdapter(adapter);
        // ViewPager设置完数据之后可以开始轮播了
        startAutoScroll();
	}
	/**
     * 停止轮播。
     */
    public void stopCycle() {
    	stopAutoScroll();
    }
}
