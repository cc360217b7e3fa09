package iec.myphotosticker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does and draws its screen into target/screen.png.
 * Run with: mvn -q test -Dtest=LaunchApp (not part of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-mdpi")
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("LauncherActivity started " + next.getComponent().getClassName());

		StickerActivity app = Robolectric.buildActivity(StickerActivity.class, next).setup().get();
		StickerCover cover = app.stickerCanvas.stickerCover;
		View screen = app.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// the app's own canvas thread runs the splash and the cover's intro; this loop is the
		// display, drawing a frame every 30 ms
		for (long end = System.currentTimeMillis() + 20000; cover.aniStatus != 11
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			screen.draw(new Canvas(shot));
			Thread.sleep(30);
		}
		screen.draw(new Canvas(shot));
		File out = new File("target/screen.png").getAbsoluteFile();
		FileOutputStream fos = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("Showing " + app.getClass().getName() + "; screenshot: " + out);
	}
}
