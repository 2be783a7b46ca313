/*
 * Stores the wrapped filter reference unchecked; wrap only calls the constructor.
 */
package ZaldaBex;

/**
 * SKIP: a row passes only when every cell passes the wrapped filter.
 */
final class SkipFilter extends Filter {
	public final Filter filter;

	SkipFilter(Filter filter) {
		this.filter = filter;
	}

	static SkipFilter wrap(Filter filter) {
		return new SkipFilter(filter);
	}
}
