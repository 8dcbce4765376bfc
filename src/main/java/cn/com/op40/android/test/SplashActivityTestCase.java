/*
 * Checks that the splash screen's image view can carry a frame animation that plays once. setUp
 * launches the activity and verifies its class. testOnCreate, run on the UI thread, finds the
 * image view, sets the animation as its background, starts it, and asserts its frame count and its
 * running, visible and one-shot flags. tearDown finishes the activity and confirms that it is
 * finishing.
 */
package cn.com.op40.android.test;

import android.graphics.drawable.AnimationDrawable;
import android.test.ActivityInstrumentationTestCase2;
import android.test.UiThreadTest;
import android.widget.ImageView;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.SplashActivity;

import junit.framework.Assert;

public class SplashActivityTestCase extends
		ActivityInstrumentationTestCase2<SplashActivity> {

	private SplashActivity splashActivity;
	private ImageView splashImage;
	private AnimationDrawable imageAnimation;

	public SplashActivityTestCase() {
		super("cn.com.op40.android", SplashActivity.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		splashActivity = this.getActivity();
		assertNotNull(splashActivity);
		Assert.assertEquals(splashActivity.getClass(), SplashActivity.class);

	}

	/**
	 * Runs on the UI thread because it changes a view's background and starts a drawable, which
	 * must happen on the thread that owns the views.
	 */
	@UiThreadTest
	public void testOnCreate() throws InterruptedException {

		// 获取要测试的对象。
		splashImage = (ImageView) splashActivity.findViewById(R.id.splashImage);

		// 验证对象的类型。
		Assert.assertNotNull(splashImage);
		Assert.assertEquals(splashImage.getClass(), ImageView.class);

		// 设置动画的背景
		splashImage.setBackgroundResource(R.drawable.splash_animation);
		// The background set just above is read back; the cast holds only if splash_animation
		// defines a frame animation.
		imageAnimation = (AnimationDrawable) splashImage.getBackground();

		// 验证动画
		Assert.assertNotNull(splashImage);
		Assert.assertEquals(imageAnimation.getClass(), AnimationDrawable.class);

		// 测试动画所含的图片的数量
		Assert.assertEquals(6, imageAnimation.getNumberOfFrames());

		// 开始动画。
		imageAnimation.start();
		// 测试动画是否正在运行。
		Assert.assertTrue(imageAnimation.isRunning());
		// 测试动画是否可以显示。
		Assert.assertTrue(imageAnimation.isVisible());
		// 测试动画是否只执行一次。
		Assert.assertTrue(imageAnimation.isOneShot());

	}

	@Override
	protected void tearDown() throws Exception {
		splashActivity.finish();
		assertTrue(splashActivity.isFinishing());
		super.tearDown();
	}

}
