package unnamed;

import com.weldenor.gui.WeldeNor;

public final class ScaleMapper {
	public double value;
	public double max;

	public ScaleMapper(double value, double max) {
		this.value = value;
		this.max = max;
	}

	/**
	 * Result is truncated toward zero, e.g. max 10, divisor 20, size 100 gives 50.
	 */
	public final int scaleByRatio(int size, double divisor) {
		return (int)(this.max / divisor * (double)size);
	}

	/**
	 * Maps value from lower..upper onto 0..size, e.g. value 15 in 10..20 with size 200 gives 100.
	 * Equal bounds divide by zero, and the cast then gives 0 or an int limit.
	 */
	public final int scaleBetween(int size, double upper, double lower) {
		return (int)((this.value - lower) / (upper - lower) * (double)size);
	}

	/**
	 * Result depends on the measurement system selected at call time.
	 */
	public final double scaledValue() {
		return this.value * Units.milesFactors[WeldeNor.mSystem];
	}
}
