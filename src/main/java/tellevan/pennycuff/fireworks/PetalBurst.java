package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class implementing a four leaf clover like burst
 * 
 *
 */

public class PetalBurst extends ParticleBurst {
	/**
	 * Constructor
	 * 
	 * @param cursorX The X coordinate of the burst
	 * @param cursorY The Y coordinate of the burst
	 * @param groundLevel The Height of the ground in display coordinates
	 * 
	 */
	public PetalBurst(int cursorX, int cursorY, int groundLevel) {
		super(groundLevel);
		// Create a new random to make burst pattern variable
		Random r = new Random();
		count = 75;
		particles = new Particle[count];

		for (int i = 0; i < count; i++) {
			double rad;
			// The base 0.3 is scaled by a 4th power. At 0 and 90 degrees it reaches 4.8, and at 45
			// degrees about 2.55, giving lobes separated by dips.
			double speed = 0.3;
			double degrees = 360.0 * r.nextDouble();
			rad = (Math.PI * degrees) / 180.0;
			if (degrees <= 45) {
				// First upper right lobe of clover
				speed = speed * Math.pow(1 + Math.cos(rad), 4);
			} else if (degrees > 45 && degrees <= 90) {
				// Upper right top right of clover
				speed = speed * Math.pow(1 + Math.sin(rad), 4);
			} else if (degrees > 90 && degrees <= 135) {
				// Upper left top right of clover
				speed = speed * Math.pow(1 + Math.sin(rad), 4);
			} else if (degrees > 135 && degrees <= 180) {
				// Upper left lobe of clover
				speed = speed * Math.pow(1 + (-Math.cos(rad)), 4);
			} else {
				// The bottom lobes of the clover do not exist
				speed = 0;
			}
			// Each particle picks its own colour in 0..323.
			particles[i] = new Particle(cursorX, cursorY, r.nextInt(324), groundLevel);
			particles[i].vx = speed * Math.cos(rad) * r.nextDouble();
			particles[i].vy = speed * Math.sin(rad) * r.nextDouble();
		}
	}
}
