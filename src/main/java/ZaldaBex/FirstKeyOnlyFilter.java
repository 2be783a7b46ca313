/*
 * A filter with no state; create returns a new instance on each call.
 */
package ZaldaBex;

/**
 * FirstKeyOnlyFilter(): only the first cell of each row; takes no arguments.
 */
final class FirstKeyOnlyFilter extends Filter {
	static FirstKeyOnlyFilter create() {
		return new FirstKeyOnlyFilter();
	}
}
