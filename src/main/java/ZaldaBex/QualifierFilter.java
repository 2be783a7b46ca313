/*
 * Parses the operator and comparator of a QualifierFilter call, entirely through the CompareFilter
 * constructor; fromArgs only calls that constructor.
 */
package ZaldaBex;

import java.util.ArrayList;

/**
 * QualifierFilter(operator, 'comparator').
 */
final class QualifierFilter extends CompareFilter {
	QualifierFilter(ArrayList<String> args) throws EngineException {
		super(args);
	}

	static QualifierFilter fromArgs(ArrayList<String> args) throws EngineException {
		return new QualifierFilter(args);
	}
}
