/*
 * Keeps a stack of the activities pushed by callers and, on exit, clears AP.running, deletes the
 * app's saved photos, finishes every stacked activity and ends the process.
 */
package com.dornenex.pai;

import android.app.Activity;
import android.content.Context;

import com.dornenex.pai.zoom.PhotoSaver;

import java.util.Stack;

/**
 * activity管理单例
 */
@SuppressWarnings("unchecked")
public class ActivityStack {

	private static ActivityStack instance = null;
	@SuppressWarnings("rawtypes")
	private static Stack activityStack;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void push(Activity activity) {
		// The stack is created on first push; finishAll, remove and finishActivity need it to
		// exist.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}

		activityStack.add(activity);
	}

	public void exit(Context ctx) {
		AP.running = false;
		PhotoSaver.deleteAppPhotos(ctx);
		finishAll();
		// 结束所有Activity后直接退出进程
		System.exit(0);
	}

	public void finishAll() {
		int size = activityStack.size();
		// size is read once before the loop because each pop shrinks the stack; finishActivity's
		// remove then finds nothing left to remove.
		for (int i = 0; i < size; i++) {
			Activity activity = (Activity) activityStack.pop();
			finishActivity(activity);
		}
	}

	public void remove(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}
}
