/*
 * An immutable pair of a column name and its value expression; ParsedQuery builds one for each
 * assignment, inserted value or WHERE entry.
 */
package ZaldaBex;

/**
 * A column name with the expression of its value.
 */
public class FieldValue implements Field {
	private final String name;
	private final Expression expression;

	public FieldValue(String name, Expression expression) {
		this.name = name;
		this.expression = expression;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Expression getExpression() {
		return expression;
	}
}
