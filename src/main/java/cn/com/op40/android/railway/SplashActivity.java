/*
 * Shows an animated splash image and then opens the home screen. Two delayed tasks share one
 * Handler. After 500 ms the background AnimationDrawable is fetched and started. After 2000 ms its
 * frames' colour filters are cleared, the home activity starts and the splash finishes. The later
 * task uses the imageAnimation set by the earlier one, so the 500 ms delay must stay shorter than
 * 2000 ms.
 */
package cn.com.op40.android.railway;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.ActivityStackControlUtil;

public class SplashActivity extends Activity {

	private ImageView splashImage;
	private AnimationDrawable imageAnimation;

	private final int SPLASH_DISPLAY_DELAY = 2000;
	private final int INIT_DISPLAY_DELAY = 500;
	private Handler handler = new Handler(); // 启动画面销毁时撤下未执行的延时任务

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		float screenWidth = dm.widthPixels;
		float screenHeight = dm.heightPixels;

		System.out.println( screenWidth +	 "----------" + screenHeight);

		ActivityStackControlUtil.finishProgram();

		splashImage = (ImageView) findViewById(R.id.splashImage);

		// 设置启动画面图片为启动动画
		splashImage.setBackgroundResource(R.drawable.splash_animation);

		// 延迟500毫秒后开始执行动画
		handler.postDelayed(new Runnable() {
			public void run() {
				imageAnimation = (AnimationDrawable) splashImage
						.getBackground();
				imageAnimation.start();
			}
		}, INIT_DISPLAY_DELAY);

		// 2000毫秒后结束此次屏显
		handler.postDelayed(new Runnable() {
			public void run() {
				for (int i = 0; i < imageAnimation.getNumberOfFrames(); i++) {
					Drawable drawable = imageAnimation.getFrame(i);
					drawable.clearColorFilter();
				}
				Intent mainIntent = new Intent(SplashActivity.this,
						HpeHomeActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_DELAY);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending task, so neither runnable fires after the activity is
		// destroyed, for example when the user leaves within the first 2 seconds.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
