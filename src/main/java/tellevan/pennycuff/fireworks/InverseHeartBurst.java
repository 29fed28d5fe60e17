package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class implementing a heart shaped burst
 * 
 */
public class InverseHeartBurst extends ParticleBurst {
	/**
	 * Constructor
	 * 
	 * @param cursorX
	 *            The X coordinate of the burst
	 * @param cursorY
	 *            The Y coordinate of the burst
	 * @param groundLevel
	 *            The Height of the ground in display coordinates
	 * 
	 */
	public InverseHeartBurst(int cursorX, int cursorY, int groundLevel) {
		super(groundLevel);
		// Create a new random to make burst pattern variable
		Random r = new Random();
		count = 75;
		particles = new Particle[count];
		// All particles share one colour index in 0..323.
		int c = r.nextInt(324);
		for (int i = 0; i < count; i++) {
			double rad;
			// The base 1e-8 is scaled by a 30th power. At 90 degrees that gives about 10.7 and at
			// 45 degrees about 0.09.
			double speed = 0.00000001;
			double degrees = 360.0 * r.nextDouble();
			rad = (Math.PI * degrees) / 180.0;
			// Only the 45 to 135 and 225 to 315 degree sectors keep a nonzero speed. Particles in
			// the other sectors stay at the burst point.
			if (degrees <= 45) {
				// First upper right lobe of heart
				speed = speed * Math.pow(1 + Math.cos(rad), 30);
				speed = 0;
			} else if (degrees > 45 && degrees <= 90) {
				// Upper right top right of heart
				speed = speed * Math.pow(1 + Math.sin(rad), 30);

			} else if (degrees > 90 && degrees <= 135) {
				// Upper left top right of heart
				speed = speed * Math.pow(1 + Math.sin(rad), 30);
			} else if (degrees > 135 && degrees <= 180) {
				// Upper left lobe of heart
				speed = speed * Math.pow(1 + (-Math.cos(rad)), 30);
				speed = 0;
			} else if (degrees > 180 && degrees <= 225) {
				// Lower left lobe of heart
				speed = speed * Math.pow(1 + (-Math.cos(rad)), 30);
				speed = 0;
			} else if (degrees > 225 && degrees <= 270) {
				// Lower left bottom of heart
				speed = speed * Math.pow(1 + (-Math.sin(rad)), 30);
			} else if (degrees > 270 && degrees <= 315) {
				// Lower right bottom of heart
				speed = speed * Math.pow(1 + (-Math.sin(rad)), 30);
			} else {
				// Lower right side of heart
				speed = speed * Math.pow(1 + Math.cos(rad), 30);
				speed = 0;
			}
			particles[i] = new Particle(cursorX, cursorY, c, groundLevel);
			// A random fraction of the speed fills the shape instead of only its edge.
			particles[i].vx = speed * Math.cos(rad) * r.nextDouble();
			particles[i].vy = speed * Math.sin(rad) * r.nextDouble();
		}
	}
}
