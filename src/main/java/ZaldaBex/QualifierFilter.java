package ZaldaBex;

import java.util.ArrayList;

/**
 * QualifierFilter(operator, 'comparator').
 */
final class QualifierFilter extends CompareFilter {
	QualifierFilter(ArrayList<String> args) throws FilterParseException {
		super(args);
	}

	static QualifierFilter fromArgs(ArrayList<String> args) throws FilterParseException {
		return new QualifierFilter(args);
	}
}
