package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class implementing a drooping willow burst: slow particles that gravity lets hang
 */
public class WillowBurst extends ParticleBurst {

	/**
	 * Constructor
	 *
	 * @param baseX The X coordinate of the burst
	 * @param baseY The Y coordinate of the burst
	 * @param groundLevel The height at which the ground occurs in display coordinates
	 */
	public WillowBurst(int baseX, int baseY, int groundLevel) {
		super(groundLevel);
		// Create a new random to make burst pattern variable
		Random r = new Random();
		count = 100;
		particles = new Particle[count];
		int c = r.nextInt(324);
		for (int i = 0; i < count; i++) {
			double rad = (2.0 * Math.PI) * r.nextDouble();
			// Low speeds between 0.5 and 2.5, biased downward
			double speed = 0.5 + 2.0 * r.nextDouble();
			particles[i] = new Particle(baseX, baseY, c, groundLevel);
			particles[i].vx = speed * Math.cos(rad);
			particles[i].vy = speed * Math.sin(rad) - 0.5;
		}
	}
}
