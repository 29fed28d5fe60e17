package tellevan.pennycuff.fireworks;

import java.util.Random;

/**
 * Class implementing a solid star burst  
 */
public class StarBurst extends ParticleBurst {
	
	/**
	 * Constructor
	 * 
	 * @param baseX The X coordinate of the burst
	 * @param baseY The Y coordinate of the burst 
	 * @param groundLevel The height at which the ground occurs in display coordinates
	 */
	public StarBurst(int baseX,int baseY,int groundLevel) {
		super(groundLevel);
		// Create a new random to make burst pattern variable
		Random r = new Random();
		count = 225;
		particles = new Particle[count];
		// Random star arms
		int points = 4 + r.nextInt(4 );
		// Degrees between points
		double pointSpread = 360.0/(double)points;
		for (int i=0; i < count; i++) {
			double pSpread = (Math.round(i*pointSpread/pointSpread));
			if(points==5){
				pSpread = pSpread+18.0/pointSpread;
			}
			double offSet = pSpread*pointSpread;
			// Integer division gives 1 only when nextInt returns 0, so about one particle in three
			// is shifted by one arm.
			offSet += (1/(r.nextInt(3)+1))*pointSpread;
			double rad = (Math.PI*offSet)/180.0;
			particles[i] =  new Particle(baseX,baseY,r.nextInt(324),groundLevel);
			// The speed is at most 2.5 in any direction.
			particles[i].vx = 2.5*Math.cos(rad)*r.nextDouble();
			particles[i].vy = 2.5*Math.sin(rad)*r.nextDouble();
		}
	}
}
