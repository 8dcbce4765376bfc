/*
 * Keeps one static list of activities in the order they were added, and closes activities from the
 * newest end. It can close all of them, all but the first, or a given count, and killProgram also
 * ends the process. Callers must add and remove their own activities for the list to stay
 * accurate.
 */
package cn.com.op40.android.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackControlUtil {
	private static List<Activity> activityList = new ArrayList<Activity>();

	public static void remove(Activity activity) {
		activityList.remove(activity);
	}

	public static void add(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public static void finishProgram() {

		// Walking from the last index down means each removal only shifts entries that were
		// already visited.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity activity = activityList.get(i);
			remove(activity);
			activity.finish();

		}

		activityList.clear();
	}

	/**
	 * 杀进程 一般的话 获取当前进程的id，并杀死该进程即可 杀进程后，该Application下存在 与之关联的资源都将被系统释放
	 */
	public static void killProgram() {
		finishProgram();
		closeProgram();
	}
	
	/**
	 * 返回主页面
	 */
	public static void returnMainPage() {

		// Stops before index 0, so the first activity added stays open.
		for (int i = activityList.size() - 1; i > 0; i--) {
			Activity activity = activityList.get(i);
			remove(activity);
			activity.finish();

		}
	}
	
	/**
	 * 关闭指定数量的Activity 
	 */
	public static void removeActivityByNumber(int number) {
		int count = activityList.size();
		// For example, with 5 entries and number 2, indices 4 and 3 are closed; number must not
		// exceed the list size.
		for(int i = count - 1;i > count - 1 - number;i --) {
			Activity activity = activityList.get(i);
			remove(activity);
			activity.finish();
		}	
		
	}

	/**
	 * 杀进程
	 */
	public static void closeProgram() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
