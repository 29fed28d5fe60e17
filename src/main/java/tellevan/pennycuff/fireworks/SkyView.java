/*
 * Draws fireworks over whatever lies beneath the view and starts new ones on a timer while it is
 * on screen. Each onDraw may first launch one Firework. It then draws every live one shifted to
 * its launch X, drops those that have stopped, and asks for the next frame, so the drawing loop
 * runs only while the view is shown. The launches list is shared by onDraw, launch and
 * onDetachedFromWindow.
 */
package tellevan.pennycuff.fireworks;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.welritia.appsolitairemultiplayer.Activity_tournaments;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Transparent view of the tournament result screen that launches fireworks while it is shown.
 */
public class SkyView extends View {
	// Time in ms between launch attempts
	private static final long LAUNCH_INTERVAL = 250;
	/** Launch intensity: chance in percent of a launch per attempt; density / 10 fly at once at most. */
	public int density;
	/** 1 launches continuously while shown, 0 launches nothing new. */
	public int mode;
	final ArrayList<Launch> launches = new ArrayList<Launch>();
	private final Random random = new Random();
	private Activity_tournaments activity;
	private long lastLaunch;

	/** A firework and the X position it was launched from. */
	static class Launch {
		final Firework firework;
		final int x;

		Launch(Firework firework, int x) {
			this.firework = firework;
			this.x = x;
		}
	}

	public SkyView(Context context) {
		super(context);
	}

	public SkyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(Activity_tournaments activity) {
		this.activity = activity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		int w = getWidth();
		int h = getHeight();
		// A launch is tried at most once per LAUNCH_INTERVAL, and only in mode 1 on a laid-out,
		// shown view; lastLaunch moves on even when the random check then refuses.
		if (mode == 1 && isShown() && w > 0 && h > 0 && now - lastLaunch >= LAUNCH_INTERVAL) {
			lastLaunch = now;
			// With density 35, at most 3 fireworks fly at once and each attempt launches with a
			// 35% chance; any density below 20 still allows one, and density 0 never launches.
			if (launches.size() < Math.max(1, density / 10) && random.nextInt(100) < density) {
				launch(now, w, h);
			}
		}
		for (Iterator<Launch> it = launches.iterator(); it.hasNext();) {
			Launch l = it.next();
			canvas.save();
			canvas.translate(l.x, 0);
			// The factors scale a 720 by 1280 layout to the real view, for example 1.5 across on a
			// view 1080 wide.
			l.firework.drawFrame(canvas, now, w / 720.0, h / 1280.0);
			canvas.restore();
			// The check comes after drawing, so a firework's final frame is still drawn before it
			// is dropped.
			if (!l.firework.isActive()) {
				it.remove();
			}
		}
		// Each frame schedules the next; once hidden the chain stops, and onVisibilityChanged
		// restarts it with invalidate.
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}

	private void launch(long now, int w, int h) {
		// The peak is 55% to 85% of the height, rPeak 85% to 100% of the peak, the radius 10% to
		// 35% of the width (at least 1), and the duration 1200 to 2000 ms.
		int peakHeight = (int) (h * (0.55 + 0.3 * random.nextDouble()));
		int rPeak = (int) (peakHeight * (0.85 + 0.15 * random.nextDouble()));
		int rtradius = Math.max(1, (int) (w * (0.1 + 0.25 * random.nextDouble())));
		long duration = 1200 + random.nextInt(801);
		Firework firework = new Firework(activity);
		if (firework.launch(0, peakHeight, rtradius, rPeak, duration, 0, h)) {
			firework.ignite(now);
			// Only a firework whose launch succeeded is kept; max(1, ...) keeps nextInt's bound
			// positive when the radius reaches the full width.
			launches.add(new Launch(firework, random.nextInt(Math.max(1, w - rtradius))));
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A reattached view starts with no fireworks.
		launches.clear();
	}
}
