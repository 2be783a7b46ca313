/*
 * Groups child filters under an op code; neither the code nor the list is checked or copied here.
 */
package ZaldaBex;

import java.util.List;

/**
 * Filters joined by AND (op 0: all must pass) or OR (op 1: one must pass).
 */
final class FilterList extends Filter {
	public final int op;
	public final List<Filter> filters;

	FilterList(int op, List<Filter> filters) {
		this.op = op;
		this.filters = filters;
	}

	static FilterList create(int op, List<Filter> filters) {
		return new FilterList(op, filters);
	}
}
