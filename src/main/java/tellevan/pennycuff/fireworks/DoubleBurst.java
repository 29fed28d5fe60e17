package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class implementing two burst patterns 
 * 
 *
 */
public class DoubleBurst extends ParticleBurst {

	/**
	 * Constructor
	 * @param baseX The X coordinate of the burst
	 * @param baseY The Y coordinate of the burst
	 * @param groundLevel The height of the ground int display coordinates
	 */
	public DoubleBurst(int baseX, int baseY, int groundLevel) {
		super(groundLevel);
		 // Create a new random to make burst pattern variable
		Random r = new Random();
		count = 75;
		particles = new Particle[count];
		int c = r.nextInt(324);
		int c2 = r.nextInt(324);
		for(int i=0; i < count;i++){
			// Angles of 180 degrees or less get ten times the speed, so one half spreads much
			// wider.
			int mult = 10;
			// Generate a random angle
			double degrees = (double)360*r.nextDouble();
			double rad = (Math.PI*degrees)/180;
			if(degrees > 180){
				mult = 1;
			}
			// The slow half uses c and the fast half c2; both are drawn independently and may
			// match.
			particles[i] = new Particle(baseX,baseY,(mult==1)? c : c2 ,groundLevel);
			particles[i].vx = (double) mult * Math.cos(rad) * r.nextDouble();
			particles[i].vy = (double) mult * Math.sin(rad) * r.nextDouble();
		}
	}
}
