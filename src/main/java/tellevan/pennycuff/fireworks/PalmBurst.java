package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class implementing a palm burst: a few arms over the upper half that gravity bends into fronds
 */
public class PalmBurst extends ParticleBurst {

	/**
	 * Constructor
	 *
	 * @param baseX The X coordinate of the burst
	 * @param baseY The Y coordinate of the burst
	 * @param groundLevel The height at which the ground occurs in display coordinates
	 */
	public PalmBurst(int baseX, int baseY, int groundLevel) {
		super(groundLevel);
		// Create a new random to make burst pattern variable
		Random r = new Random();
		count = 90;
		particles = new Particle[count];
		// 5 to 8 arms spread over 0..180 degrees
		int arms = 5 + r.nextInt(4);
		double armSpread = 180.0 / (double) (arms + 1);
		int c = r.nextInt(324);
		int c2 = r.nextInt(324);
		for (int i = 0; i < count; i++) {
			int arm = i % arms;
			double rad = (Math.PI * armSpread * (arm + 1)) / 180.0;
			// Speed grows along the arm, up to 4
			double speed = 4.0 * (i / arms + 1) / (double) (count / arms + 1);
			particles[i] = new Particle(baseX, baseY, (arm % 2 == 0) ? c : c2, groundLevel);
			particles[i].vx = speed * Math.cos(rad);
			particles[i].vy = speed * Math.sin(rad);
		}
	}
}
