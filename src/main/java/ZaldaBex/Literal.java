/*
 * A constant value whose null text stands for SQL NULL. evaluate(String) swaps in the given text,
 * while evaluate(Record) ignores parameters and returns null for NULL.
 */
package ZaldaBex;

public class Literal extends Expression {
	private final LiteralType type;
	private final String text;

	public Literal(LiteralType type, String text) {
		this.type = type;
		this.text = text;
	}

	@Override
	public String evaluate(String nullText) {
		return (text == null) ? nullText : text;
	}

	@Override
	public String evaluate(Record parameters) {
		return text;
	}
}
