package tellevan.pennycuff.fireworks;

import android.graphics.Canvas;

import com.welritia.appsolitairemultiplayer.Activity_tournaments;

import java.util.Random;

/**
 * 
 * Class implementing a basic firework with a trajectory and a burst
 * 
 */
public class Firework {
	private boolean active;
	private long startTime;
	private long duration;
	private long endTime;
	private int baseY;
	private int cursorY;
	private float startX;
	private float slope;
	private float velocity;
	private float curveA;
	private float curveB;
	private double curveC;
	private double dx;
	private double curveD;
	private double discriminant;
	private ParticleBurst burst;
	private SparkSystem sparks = new SparkSystem();
	private Activity_tournaments activity;
	private int phase;
	private int cursorX;

	Firework(Activity_tournaments context) {
		active = false;
		activity = context;
	}

	/**
	 * Computes the current X position of the firework based on the current time
	 *
	 * @param Time
	 *            Current Time in ms
	 * @return the current X position
	 */
	private float progressAt(long Time) {
		// Grows linearly, so at elapsed time equal to duration it returns velocity, the full
		// horizontal distance. This is float division, so a zero duration raises no exception.
		return velocity * (Time - startTime) / duration;
	}

	/**
	 * Computes the Y position of the firework for a given X position
	 *
	 * @param x
	 *            the current X position
	 * @return The current Y Position
	 */
	private double trajectoryY(float x) {
		// Computes startX + a*x^2 + b*x with startX holding Top, so x = 0 returns the starting
		// height.
		return (startX + x * (curveA * x + curveB));
	}

	/**
	 * Set a path on which the spark should move,
	 *            the trajectory has to be an inverted u (upside down U)
	 * @param Top The starting height of the firework
	 * @param peakHeight The height used to shape the trajectory
	 * @param rtradius The horizontal distance travelled by the firework
	 * @param rPeak The end height of the path
	 * @param duration The flight time in ms
	 * @param rungs Not used
	 * @param groundLevel The height at which the ground occurs in display coordinates
	 * @return true if the path configures, false if the given values do not
	 *         form an inverted u
	 */
	boolean launch(int Top, int peakHeight, int rtradius, int rPeak, long duration, int rungs, int groundLevel) {
		// All lengths are inverted i.e. 0,0 is bottom left of screen, and
		// subtracted from baseY as our view starts at top left of screen.
		cursorX = 0;
		cursorY = Top;
		startX = Top;
		velocity = rtradius;
		this.duration = duration;
		baseY = groundLevel;
		// length of firework
		int length = rPeak - Top;
		dx = length;
		// curveC and curveD are the coefficients of a quadratic in the slope, with dx as its
		// leading term.
		curveC = -2 * rtradius * peakHeight + 2 * rtradius * Top;
		curveD = peakHeight * (rtradius * rtradius) - (rtradius * rtradius) * Top;
		// A negative radicand makes the square root NaN, which spreads into slope, curveA and
		// curveB.
		double radicand = (curveC * curveC) - (4 * dx * curveD);
		discriminant = Math.sqrt(radicand);
		// Takes the minus root of the quadratic.
		slope = (float) ((-curveC - discriminant) / (2 * dx));
		// Coeffients
		curveA = length / ((rtradius * rtradius) - 2.0F * slope * velocity);
		curveB = -2 * curveA * slope;
		// False whenever the radicand is negative, meaning the coefficients above are NaN.
		return radicand >= 0;
	}

	void ignite(long currentTime) {
		active = true;
		startTime = currentTime;
		// Phase 0 turns into a burst once the current time passes this point.
		endTime = startTime + duration;
		Random rand = new Random();
		// Trail sparks get one colour index in 0..323.
		sparks.setColor(rand.nextInt(324));
		phase = 0;
	}

	boolean isActive() {
		return active;
	}

	public void drawFrame(Canvas g, long currentTime, double scaleX, double scaleY) {
		if (!active)
			return;
		switch (phase) {
		case 0:
			float interpX = progressAt(currentTime);
			// Prevents x from going past curve.
			if (interpX > velocity) {
				// Holds the rocket at the end of its curve while it waits for endTime.
				interpX = (float) velocity;
			}
			int iX = (int) interpX;
			int iY = (int) (trajectoryY(interpX));
			// calculate draw orign
			for (int i = cursorX; i <= iX; i++) {
				// Subtracting from baseY flips the height into canvas coordinates, where Y grows
				// downward.
				sparks.addSpark(new SparkSystem.Spark(cursorX, (int) baseY - (int) trajectoryY(cursorX)));
				sparks.draw(g);
				cursorX = i;
			}
			cursorX = iX;
			cursorY = iY;
			if (currentTime > endTime && phase == 0) {
				// Time to burst go to next phase
				Random r = new Random();
				phase = 1;
				// nextInt(9) returns 0..8, all of which are listed, so burst is always set before
				// it is used below.
				switch (r.nextInt(9)) {
				case 0:
					burst = new RingBurst(cursorX, cursorY, baseY);
					break;
				case 1:
					burst = new WillowBurst(cursorX, cursorY, baseY);
					break;
				case 2:
					burst = new DoubleBurst(cursorX, cursorY, baseY);
					break;
				case 3:
					burst = new PeonyBurst(cursorX, cursorY, baseY);
					break;
				case 4:
					burst = new PetalBurst(cursorX, cursorY, baseY);
					break;
				case 5:
					burst = new InverseHeartBurst(cursorX, cursorY, baseY);
					break;
				case 6:
					burst = new HeartBurst(cursorX, cursorY, baseY);
					break;
				case 7:
					burst = new PalmBurst(cursorX, cursorY, baseY);
					break;
				case 8:
					burst = new StarBurst(cursorX, cursorY, baseY);
					break;
				default:
					break;
				}
				burst.setActivity(activity);
				burst.start(currentTime);
			}
			break;
		case 1:
			burst.update(currentTime, scaleX, scaleY);
			// The firework ends as soon as the burst reports it has nothing left to draw.
			if (!burst.draw(g, currentTime)) {
				active = false;
			}
			break;
		default:
			// Any phase other than 0 or 1 ends the firework.
			active = false;
			break;
		}
	}
}
