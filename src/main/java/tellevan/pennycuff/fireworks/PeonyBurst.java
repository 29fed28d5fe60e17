package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class implementing a spherical peony burst: one colour, nearly one speed, so a shell
 */
public class PeonyBurst extends ParticleBurst {

	/**
	 * Constructor
	 *
	 * @param baseX The X coordinate of the burst
	 * @param baseY The Y coordinate of the burst
	 * @param groundLevel The height at which the ground occurs in display coordinates
	 */
	public PeonyBurst(int baseX, int baseY, int groundLevel) {
		super(groundLevel);
		// Create a new random to make burst pattern variable
		Random r = new Random();
		count = 100;
		particles = new Particle[count];
		int c = r.nextInt(324);
		for (int i = 0; i < count; i++) {
			double rad = (2.0 * Math.PI) * r.nextDouble();
			// Speed 4.5 with a small jitter
			double speed = 4.5 + 0.5 * (r.nextDouble() - 0.5);
			particles[i] = new Particle(baseX, baseY, c, groundLevel);
			particles[i].vx = speed * Math.cos(rad);
			particles[i].vy = speed * Math.sin(rad);
		}
	}
}
