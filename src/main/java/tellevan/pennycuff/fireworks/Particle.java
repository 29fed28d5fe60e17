package tellevan.pennycuff.fireworks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Class implementing one particle of a burst. Its position is a height above the ground, so
 * vy greater than 0 moves it up.
 */
public class Particle {
	// Pull per step, in design pixels
	private static final double GRAVITY = 0.08;
	// Share of the speed kept per step
	private static final double DRAG = 0.97;
	double vx;
	double vy;
	private double x;
	private double y;
	private int color;
	private int groundLevel;
	private boolean alive = true;

	/**
	 * Constructor
	 *
	 * @param x The X coordinate of the particle
	 * @param y The height of the particle above the ground
	 * @param colorIndex The hue of the particle in degrees
	 * @param groundLevel The height at which the ground occurs in display coordinates
	 */
	Particle(int x, int y, int colorIndex, int groundLevel) {
		this.x = x;
		this.y = y;
		this.color = colorOf(colorIndex);
		this.groundLevel = groundLevel;
	}

	/** Maps a colour index (a hue in degrees) to a vivid colour. */
	static int colorOf(int colorIndex) {
		return Color.HSVToColor(new float[] { colorIndex, 1f, 1f });
	}

	boolean isAlive() {
		return alive;
	}

	/** Moves the particle by dt steps; it dies once it falls below the ground. */
	void move(double dt, double scaleX, double scaleY) {
		x += vx * scaleX * dt;
		y += vy * scaleY * dt;
		vy -= GRAVITY * dt;
		double keep = Math.pow(DRAG, dt);
		vx *= keep;
		vy *= keep;
		if (y < 0) {
			alive = false;
		}
	}

	void draw(Canvas g, Paint paint, int alpha, float radius) {
		paint.setColor(color);
		paint.setAlpha(alpha);
		g.drawCircle((float) x, (float) (groundLevel - y), radius, paint);
	}
}
