/*
 * Stores the wrapped filter reference unchecked; wrap only calls the constructor.
 */
package ZaldaBex;

/**
 * WHILE: the scan stops at the first row the wrapped filter rejects.
 */
final class WhileMatchFilter extends Filter {
	public final Filter filter;

	WhileMatchFilter(Filter filter) {
		this.filter = filter;
	}

	static WhileMatchFilter wrap(Filter filter) {
		return new WhileMatchFilter(filter);
	}
}
