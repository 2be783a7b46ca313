/*
 * Parses one statement in the constructor. tokenize splits the text, then a recursive descent over
 * the tokens, with next as the cursor, fills the value list and, for UPDATE and DELETE, the WHERE
 * list, and wraps them with the table in a SqlStatement. take, accept and expect move the cursor,
 * and name also steps over a suffix. Any token left over after the statement fails. Each
 * single-operation getter returns the statement only for its own operation, else null.
 */
package ZaldaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement of the driver's SQL: INSERT|UPSERT INTO t (c, ...) VALUES (v, ...), UPDATE t SET
 * c = v, ... WHERE c = v | c IN (v, ...), and DELETE FROM t WHERE ... . Names may be [bracketed];
 * values are quoted strings ('' for a quote), numbers or NULL.
 */
public class ParsedQuery {
	private final List<String> tokens = new ArrayList<>();
	private int next;
	private final Operation operation;
	private final SqlStatement statement;

	public ParsedQuery(String sql, boolean strict) throws EngineException {
		tokenize(sql);
		FieldList<Field> values = new FieldList<>();
		FieldList<Field> where = null;
		// An empty statement fails here in take with Unexpected end of the statement.
		String verb = take().toUpperCase();
		if (verb.equals("INSERT") || verb.equals("UPSERT")) {
			operation = Operation.valueOf(verb);
			expect("INTO");
		} else if (verb.equals("DELETE")) {
			operation = Operation.DELETE;
			expect("FROM");
		} else {
			// Any other verb reaches expect, whose message names it, e.g. Expected UPDATE but
			// found 'SELECT'.
			expect("UPDATE", verb);
			operation = Operation.UPDATE;
		}
		TableName table = new TableName(null, null, name());
		if ((operation == Operation.INSERT) || (operation == Operation.UPSERT)) {
			List<String> names = new ArrayList<>();
			List<Expression> expressions = new ArrayList<>();
			expect("(");
			do {
				names.add(name());
			} while (accept(","));
			expect(")");
			expect("VALUES");
			expect("(");
			do {
				expressions.add(value());
			} while (accept(","));
			expect(")");
			// Example: (a, b) VALUES ('x') fails with 2 columns and 1 values.
			if (expressions.size() != names.size()) {
				throw new EngineException("ParsedQuery", "The statement has " + names.size() + " columns and " + expressions.size() + " values.");
			}
			for (int i = 0; i < names.size(); i++) {
				values.add(new FieldValue(names.get(i), expressions.get(i)));
			}
		} else {
			if (operation == Operation.UPDATE) {
				expect("SET");
				do {
					String name = name();
					expect("=");
					values.add(new FieldValue(name, value()));
				} while (accept(","));
			}
			// UPDATE and DELETE both require WHERE on one name, with one FieldValue per listed
			// value, so IN ('a', 'b') gives two entries of the same name.
			expect("WHERE");
			where = new FieldList<>();
			String name = name();
			if (accept("=")) {
				where.add(new FieldValue(name, value()));
			} else {
				expect("IN");
				expect("(");
				do {
					where.add(new FieldValue(name, value()));
				} while (accept(","));
				expect(")");
			}
		}
		// Example: an extra token, as in DELETE FROM t WHERE RowKey = 'a' x, fails here.
		if (next < tokens.size()) {
			throw new EngineException("ParsedQuery", "Unexpected '" + tokens.get(next) + "' after the end of the statement.");
		}
		statement = new SqlStatement(table, strict, values, where);
	}

	public SqlStatement getStatement() {
		return statement;
	}

	public Operation getOperation() {
		return operation;
	}

	public SqlStatement getInsert() {
		return (operation == Operation.INSERT) ? statement : null;
	}

	public SqlStatement getUpsert() {
		return (operation == Operation.UPSERT) ? statement : null;
	}

	public SqlStatement getUpdate() {
		return (operation == Operation.UPDATE) ? statement : null;
	}

	public SqlStatement getDelete() {
		return (operation == Operation.DELETE) ? statement : null;
	}

	/**
	 * Tokens: ( ) , = alone; a quoted string as ' and its text; a bracketed name as [ and its
	 * text; any other run of characters as a word.
	 */
	private void tokenize(String sql) throws EngineException {
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if ("(),=".indexOf(c) >= 0) {
				tokens.add(String.valueOf(c));
				i++;
			} else if ((c == '\'') || (c == '[')) {
				char close = (c == '[') ? ']' : '\'';
				// The opening quote or bracket is kept in the token, so name and value can tell
				// quoted text from words.
				StringBuilder text = new StringBuilder().append(c);
				for (i++; ; i++) {
					if (i >= sql.length()) {
						throw new EngineException("ParsedQuery", "Missing " + close + " in the statement.");
					}
					// Inside quotes a doubled quote stands for one: 'it''s' yields the token text
					// 'it's, and the extra step skips the second quote.
					boolean doubled = (close == '\'') && sql.startsWith("''", i);
					if ((sql.charAt(i) == close) && !doubled) {
						break;
					}
					text.append(sql.charAt(i));
					i += doubled ? 1 : 0;
				}
				i++;
				tokens.add(text.toString());
			} else {
				int start = i;
				// A word ends at whitespace or at any of ( ) , = ' [, so a=b splits into three
				// tokens.
				while ((i < sql.length()) && !Character.isWhitespace(sql.charAt(i)) && ("(),='[".indexOf(sql.charAt(i)) < 0)) {
					i++;
				}
				tokens.add(sql.substring(start, i));
			}
		}
	}

	private String take() throws EngineException {
		if (next >= tokens.size()) {
			throw new EngineException("ParsedQuery", "Unexpected end of the statement.");
		}
		return tokens.get(next++);
	}

	private boolean accept(String token) {
		// Keywords match without regard to case, so where and WHERE are the same.
		if ((next < tokens.size()) && tokens.get(next).equalsIgnoreCase(token)) {
			next++;
			return true;
		}
		return false;
	}

	private void expect(String token) throws EngineException {
		expect(token, take());
	}

	private void expect(String token, String found) throws EngineException {
		if (!found.equalsIgnoreCase(token)) {
			throw new EngineException("ParsedQuery", "Expected " + token + " but found '" + found + "'.");
		}
	}

	private String name() throws EngineException {
		String token = take();
		if (token.startsWith("[")) {
			// A '#' row suffix may follow the brackets: [cf:a]#2.
			boolean suffix = (next < tokens.size()) && tokens.get(next).startsWith("#");
			return token.substring(1) + (suffix ? tokens.get(next++) : "");
		}
		// Unbracketed words pass as names; only quoted text and the punctuation tokens are
		// refused.
		if (token.startsWith("'") || ("(),=".contains(token))) {
			throw new EngineException("ParsedQuery", "Expected a name but found '" + token + "'.");
		}
		return token;
	}

	private Expression value() throws EngineException {
		String token = take();
		if (token.startsWith("'")) {
			return new Literal(LiteralType.STRING, token.substring(1));
		}
		// A bare word must be NULL or a decimal number such as -3 or 2.50; 1e5 or .5 fail.
		if (!token.equalsIgnoreCase("NULL") && !token.matches("[-+]?\\d+(\\.\\d+)?")) {
			throw new EngineException("ParsedQuery", "Expected a value but found '" + token + "'.");
		}
		// NULL becomes a Literal with null text, which evaluate(String) replaces with its
		// nullText.
		return new Literal(LiteralType.STRING, token.equalsIgnoreCase("NULL") ? null : token);
	}
}
