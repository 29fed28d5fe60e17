package tellevan.pennycuff.fireworks;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayDeque;

/**
 * Class implementing the trail of a rising firework: the newest sparks, the older ones fainter.
 */
public class SparkSystem {
	// Sparks kept in the trail
	private static final int MAX_SPARKS = 25;
	private final ArrayDeque<Spark> sparks = new ArrayDeque<Spark>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;

	/** One point of the trail, in canvas coordinates. */
	static class Spark {
		final int x;
		final int y;

		Spark(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	void setColor(int colorIndex) {
		color = Particle.colorOf(colorIndex);
	}

	void addSpark(Spark spark) {
		sparks.addLast(spark);
		if (sparks.size() > MAX_SPARKS) {
			sparks.removeFirst();
		}
	}

	void draw(Canvas g) {
		int n = sparks.size();
		int i = 0;
		for (Spark s : sparks) {
			i++;
			paint.setColor(color);
			paint.setAlpha(255 * i / n);
			g.drawCircle(s.x, s.y, 1f + 2f * i / n, paint);
		}
	}
}
