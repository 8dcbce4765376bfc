/*
 * Drives the app once through AppDriver and saves the screen it lands on in two forms: its texts
 * as console lines and its drawn pixels as a PNG. The server handle from the first step is kept
 * until the end and stopped only after the picture is written.
 */
package cn.com.op40.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ticketserver.TicketServer;

/**
 * The start of the app, not a test (surefire leaves it out of the test run): brings up the
 * stand-in server, launches the launcher activity, lets the splash finish, prints the texts of
 * the screen the user then sees and saves its picture as target/start.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TicketServer server = AppDriver.startServer();
		Activity screen = AppDriver.launch();
		// Waits for the most recent dialog to close, which marks the splash as done; reading the
		// decor view before that would capture the wrong screen.
		AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		View decor = screen.getWindow().getDecorView();
		System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
		for (String text : AppDriver.texts(decor)) {
			System.out.println("  " + text);
		}
		// The picture is sized from the laid-out decor view, and ARGB_8888 keeps alpha. PNG is
		// lossless, so the quality of 100 below has no effect on it.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
		server.stop();
	}
}
