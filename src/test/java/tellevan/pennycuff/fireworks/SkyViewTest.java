/*
 * Drives a SkyView frame by frame on Robolectric's clock and counts drawCircle calls through a
 * Canvas subclass, checking that a visible sky launches fireworks whose trails, bursts and
 * particles are drawn and then cease.
 */
package tellevan.pennycuff.fireworks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SkyViewTest {

	/** Counts the circles drawn: sparks and particles are drawn as circles. */
	private static class CountingCanvas extends Canvas {
		int circles;

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			circles++;
		}
	}

	private static void frames(SkyView sky, Canvas canvas, long millis) {
		// Each pass advances the clock 16 ms before drawing, so 16 ms gives one frame and 32 ms
		// gives two.
		for (long t = 0; t < millis; t += 16) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			sky.draw(canvas);
		}
	}

	@Test
	public void visibleSkyLaunchesFireworksThatBurstAndEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SkyView sky = new SkyView(activity);
		activity.setContentView(sky);
		sky.layout(0, 0, 720, 1280);
		sky.density = 100;
		sky.mode = 1;
		CountingCanvas canvas = new CountingCanvas();

		// Up to 60 single frames, about 960 ms of clock time, are given for the first launch to
		// appear.
		for (int i = 0; i < 60 && sky.launches.isEmpty(); i++) {
			frames(sky, canvas, 16);
		}
		assertFalse("no firework launched", sky.launches.isEmpty());
		frames(sky, canvas, 32);
		assertTrue("no trail drawn", canvas.circles > 0);

		// No new launches; past the longest flight (2000 ms) every firework has burst and only
		// its particles are drawn.
		sky.mode = 0;
		frames(sky, canvas, 2100);
		// The count is reset so only the next two frames are measured.
		canvas.circles = 0;
		frames(sky, canvas, 32);
		assertFalse("bursts ended too early", sky.launches.isEmpty());
		assertTrue("no particles drawn", canvas.circles > 0);

		// Another 3000 ms is expected to outlast every burst, leaving no launches and nothing
		// drawn.
		frames(sky, canvas, 3000);
		assertTrue("fireworks did not end", sky.launches.isEmpty());
		canvas.circles = 0;
		frames(sky, canvas, 32);
		assertTrue("drawing after the end", canvas.circles == 0);
	}
}
