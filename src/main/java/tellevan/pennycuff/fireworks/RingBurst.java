package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class that implements a ring shaped particle burst.
 *
 */

public class RingBurst extends ParticleBurst {

	/**
	 * Constructor
	 *
	 * @param baseX
	 *            The X coordinate of the burst
	 * @param baseY
	 *            The Y coordinate of the burst
	 * @param groundLevel
	 *            The height at which the ground occurs in display coordinates
	 */
	public RingBurst(int baseX, int baseY, int groundLevel) {
		super(groundLevel);
		// Create a new random to make burst pattern variable
		Random r = new Random();
		count = 60;
		particles = new Particle[count];
		for (int i = 0; i < count; i++) {
			// The angle is uniform over the full circle.
			double rad = (2.0 * Math.PI) * r.nextDouble();
			// Each particle picks its own colour in 0..323.
			particles[i] = new Particle(baseX, baseY, r.nextInt(324), groundLevel);
			// The speed is a uniform fraction of 5, so particles land anywhere between the centre
			// and radius 5.
			particles[i].vx = Math.cos(rad) * (double) 5 * r.nextDouble();
			particles[i].vy = Math.sin(rad) * (double) 5 * r.nextDouble();
		}
	}
}
