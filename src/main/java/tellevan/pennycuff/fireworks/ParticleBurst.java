package tellevan.pennycuff.fireworks;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.welritia.appsolitairemultiplayer.Activity_tournaments;

/**
 * Base class of the bursts: moves its particles and draws them, fading, until they are gone.
 */
public class ParticleBurst {
	// Length of one step of the particle speeds in ms
	private static final double STEP_MS = 30.0;
	// Time in ms after which the burst has faded out
	private static final long LIFETIME = 2200;
	// Particle radius in design pixels
	private static final double RADIUS = 3.0;
	protected int count;
	protected Particle[] particles;
	private int groundLevel;
	private long startTime;
	private long lastTime;
	private float radius = (float) RADIUS;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Constructor; the subclasses set count and particles afterwards.
	 *
	 * @param groundLevel The height at which the ground occurs in display coordinates
	 */
	ParticleBurst(int groundLevel) {
		this.groundLevel = groundLevel;
		count = 0;
		particles = new Particle[0];
	}

	/** Scales the particle radius to the screen of the activity, which may be null. */
	void setActivity(Activity_tournaments a) {
		if (a != null) {
			radius = Math.max(1f, a.toScaledHeight((int) RADIUS));
		}
	}

	void start(long now) {
		startTime = now;
		lastTime = now;
	}

	void update(long now, double scaleX, double scaleY) {
		double dt = (now - lastTime) / STEP_MS;
		lastTime = now;
		for (int i = 0; i < count; i++) {
			if (particles[i].isAlive()) {
				particles[i].move(dt, scaleX, scaleY);
			}
		}
	}

	/**
	 * Draws the live particles.
	 *
	 * @return true while anything is left to draw, false when the burst is over
	 */
	boolean draw(Canvas g, long now) {
		long age = now - startTime;
		if (age >= LIFETIME) {
			return false;
		}
		int alpha = (int) (255 * (LIFETIME - age) / LIFETIME);
		boolean drawn = false;
		for (int i = 0; i < count; i++) {
			if (particles[i].isAlive()) {
				particles[i].draw(g, paint, alpha, radius);
				drawn = true;
			}
		}
		return drawn;
	}
}
