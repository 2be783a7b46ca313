/*
 * Wraps another expression under a name; both evaluate overloads pass straight to the wrapped
 * expression, so the name never affects the value.
 */
package ZaldaBex;

/**
 * An expression under a column name; it evaluates to its expression.
 */
public class NamedExpression extends Expression {
	private final String name;
	private final Expression expression;

	public NamedExpression(String name, Expression expression) {
		this.name = name;
		this.expression = expression;
	}

	@Override
	public String evaluate(String nullText) {
		return expression.evaluate(nullText);
	}

	@Override
	public String evaluate(Record parameters) {
		return expression.evaluate(parameters);
	}
}
