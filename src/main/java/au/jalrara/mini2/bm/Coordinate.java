/*
 * Holds an immutable pair of double coordinates whose equality and hash code both follow
 * Double.compare semantics, so equal points hash alike in collections.
 */
package au.jalrara.mini2.bm;

/** A point of a box model's outline, compared by value. */
public class Coordinate {
	public final double x;
	public final double y;

	public Coordinate(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Coordinate)) return false;
		Coordinate that = (Coordinate) other;
		// Double.compare treats NaN as equal to itself and 0.0 as differing from -0.0, which
		// matches Double.hashCode.
		return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Double.hashCode(x) + Double.hashCode(y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
