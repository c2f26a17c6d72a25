/*
 * Holds a value and a distance and scales them to integer sizes, or converts the value by the
 * selected measurement system.
 */
package unnamed;

import com.weldenor.gui.WeldeNor;

public final class ScaleMapper {
	public double value;
	public double distance;

	public ScaleMapper(double value, double distance) {
		this.value = value;
		this.distance = distance;
	}

	/**
	 * Result is truncated toward zero, e.g. distance 10, divisor 20, size 100 gives 50.
	 */
	public final int scaleByRatio(int size, double divisor) {
		return (int)(this.distance / divisor * size);
	}

	public final int scaleBetween(int size, double upper, double lower) {
		// Example: value 15 between lower 10 and upper 20 with size 100 gives 50; values outside
		// the range give results below 0 or above size.
		return (int)((this.value - lower) / (upper - lower) * size);
	}

	public final double scaledValue() {
		return this.value * Units.milesFactors[WeldeNor.mSystem];
	}
}
