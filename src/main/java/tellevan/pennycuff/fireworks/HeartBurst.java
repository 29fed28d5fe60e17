package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class implementing a heart shaped particle burst
 */
public class HeartBurst extends ParticleBurst {

	/**
	 * Constructor
	 *
	 * @param burstX
	 *            The X coordinate of the burst
	 * @param burstY
	 *            The Y coordinate of the burst
	 * @param groundLevel
	 *            The height at which the ground occurs in display coordinates
	 */
	public HeartBurst(int burstX, int burstY, int groundLevel) {
		// The inherited constructor runs first; the fields set below replace whatever it assigns.
		super(groundLevel);
		// Create a new random to make burst pattern variable
		Random r = new Random();
		count = 75;
		particles = new Particle[count];
		// All 75 particles share one colour index in 0..323.
		int c = r.nextInt(324);
		for (int i = 0; i < count; i++) {
			double rad;
			// The tiny base speed is scaled by a 30th power. At 0 degrees 2^30 times 1e-8 gives
			// about 10.7, but at 45 degrees it is only about 0.09.
			double speed = 0.00000001;
			double degrees = 360.0 * r.nextDouble();
			rad = (Math.PI * degrees) / 180.0;
			if (degrees <= 45) {
				// First upper right lobe of heart
				speed = speed * Math.pow(1 + Math.cos(rad), 30);
			} else if (degrees > 45 && degrees <= 90) {
				// Upper right top right of heart
				speed = 0;
				speed = speed * Math.pow(1 + Math.sin(rad), 30);
			} else if (degrees > 90 && degrees <= 135) {
				// Upper left top right of heart
				speed = 0;
				speed = speed * Math.pow(1 + Math.sin(rad), 30);
			} else if (degrees > 135 && degrees <= 180) {
				// Upper left lobe of heart
				speed = speed * Math.pow(1 + (-Math.cos(rad)), 30);
			} else if (degrees > 180 && degrees <= 225) {
				// Lower left lobe of heart
				speed = speed * Math.pow(1 + (-Math.cos(rad)), 30);
			} else if (degrees > 225 && degrees <= 270) {
				// Lower left bottom of heart
				speed = 0;
				speed = speed * Math.pow(1 + (-Math.sin(rad)), 30);
			} else if (degrees > 270 && degrees <= 315) {
				// Lower right bottom of heart
				speed = 0;
				speed = speed * Math.pow(1 + (-Math.sin(rad)), 30);
			} else {
				// Lower right side of heart
				speed = speed * Math.pow(1 + Math.cos(rad), 30);
			}
			particles[i] = new Particle(burstX, burstY, c, groundLevel);
			// A random fraction of the speed fills the shape rather than only tracing its outline.
			particles[i].vx = speed * Math.cos(rad) * r.nextDouble();
			particles[i].vy = speed * Math.sin(rad) * r.nextDouble();
		}
	}
}
