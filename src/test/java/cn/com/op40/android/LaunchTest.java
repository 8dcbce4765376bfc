/*
 * Starts whatever activity the manifest marks as launcher, the way a home screen would, and checks
 * the splash animation while it plays. It then backs out and confirms that the splash's later move
 * to another screen never fires. The controller is taken through pause, stop and destroy by hand,
 * so any pending work is given the chance to be cancelled before the looper runs on.
 */
package cn.com.op40.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsTheSplashAnimationUntilBack() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DataUtils);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolving MAIN/LAUNCHER instead of naming a class ties the test to the manifest entry
		// itself.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup();
		Activity splash = controller.get();

		// Advances 600 ms, so the animation has begun but the splash has not yet moved on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		ImageView image = (ImageView) splash.findViewById(R.id.splashImage);
		AnimationDrawable animation = (AnimationDrawable) image.getBackground();
		assertEquals(6, animation.getNumberOfFrames());
		assertTrue(animation.isOneShot());
		assertTrue(animation.isRunning());

		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		controller.pause().stop().destroy();
		// Two more seconds cover any delayed start the splash had queued; after back, none may
		// follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
