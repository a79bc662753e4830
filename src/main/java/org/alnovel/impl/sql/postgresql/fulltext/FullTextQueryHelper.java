package org.alnovel.impl.sql.postgresql.fulltext;

import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CodePointCharStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.LexerNoViableAltException;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.impl.fulltextquery.FullTextQueryLexer;
import org.alnovel.impl.fulltextquery.FullTextQueryParser;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.validations.PropertyValidations;
import org.alnovel.model.QueryParseException;
import org.alnovel.utils.StringHelper;

public class FullTextQueryHelper
{
	private static final String ALLOWED_PUNCTUATION = " \"+-()";

	/**
	 * Converts the user entered search string to a query using the full text search operators
	 * 
	 * @param query
	 *            the query string
	 * @param phraseSearchSupported
	 *            whether to support phrase searching
	 * @return the converted query
	 * @throws QueryParseException
	 *             if the query is invalid
	 */
	public static FullTextQuery parse(String query, boolean phraseSearchSupported) throws QueryParseException {
		// The untouched input is kept so that QueryParseException reports what the user typed, not
		// the repaired string.
		String originalQuery = query;
		if (query != null) {
			// Make the query valid
			if (query.equals("\"") || query.equals("\"\"")) {
				// A lone quote or an empty pair holds no terms, so an empty query is returned
				// without parsing.
				return new FullTextQuery("");
			} else {
				int quoteCount = StringUtils.countMatches(query, "\"");
				// An odd number of quotes is balanced. A trailing quote is dropped ("foo bar" plus
				// a stray quote at the end becomes foo bar); otherwise a closing quote is added
				// ("foo bar becomes "foo bar").
				if (quoteCount > 0 && quoteCount % 2 != 0) {
					if (query.endsWith("\"")) {
						query = query.substring(0, query.length() - 1);
					} else {
						query += "\"";
					}
				}
			}
		}

		// Check for simple email inputs
		ValidationError error = PropertyValidations.email().validate(null, null, query);
		// A valid email goes to parsePlain before the character filter below, which would turn its
		// @ and dots into spaces.
		if (error == null) {
			return parsePlain(query);
		}

		// Replace characters that the query lexer/parse do not understand by a space
		if (query != null) {
			StringBuilder builder = new StringBuilder(query.length());
			boolean hasAny = false;
			for (int i = 0; i < query.length(); i++) {
				char c = query.charAt(i);
				// Only letters, ideographs and digits set hasAny. Input made only of quotes,
				// operators or punctuation, such as "+ -", therefore throws.
				boolean valid = Character.isAlphabetic(c) || Character.isIdeographic(c) || Character.isDigit(c);
				boolean allowedPunctuation = ALLOWED_PUNCTUATION.indexOf((c)) >= 0;
				if (!valid && !allowedPunctuation) {
					builder.append(' ');
				} else {
					builder.append(c);
				}
				if (valid) {
					hasAny = true;
				}
			}
			if (!hasAny) {
				query = null;
			} else {
				query = builder.toString();
			}
		}
		if (query == null) {
			throw new QueryParseException(originalQuery);
		}

		// Fix duplicated quotes
		String removedDuplicatedQuotes = query.replaceAll("\"+", "\"");

		// Runs of quotes were collapsed just above, so ""foo"" reaches the grammar as "foo". Any
		// lexer or parser error throws instead of recovering.
		FullTextQueryParser queryParser = setupQueryParser(removedDuplicatedQuotes);
		// The +10 only presizes the builder for the operators added by append; it grows if needed.
		StringBuilder result = new StringBuilder(removedDuplicatedQuotes.length() + 10);
		append(result, queryParser.query(), false, false, phraseSearchSupported);
		// Trimming drops the leading space left by an initial " & " or " !".
		return new FullTextQuery(result.toString().trim());
	}

	/**
	 * Converts a simple input into a valid tsquery that uses the <code>:*</code> operator for prefix queries and
	 * <code>''</code> to escape specials chars like dots, etc.
	 */
	public static FullTextQuery parsePlain(String query) throws QueryParseException {
		String originalQuery = query;
		// These characters are tsquery syntax and are removed. Input holding only them, or only
		// whitespace, throws.
		query = StringUtils.replaceChars(query, "*()", "");
		query = StringHelper.trimToNull(query);
		if (query == null) {
			throw new QueryParseException(originalQuery);
		}
		String[] parts = query.split("\\s+");
		StringBuilder result = new StringBuilder();
		for (String part : parts) {
			String newPart;
			if (StringUtils.containsAny(part, "-+./#!@$%&")) {
				newPart = "''" + part + "''";
			} else {
				newPart = part + ":*";
			}
			// Prepare the result
			if (result.length() > 0) {
				// Terms are joined with OR, so any one of them matches.
				result.append(" | ");
			}
			result.append(newPart);
		}
		return new FullTextQuery(result.toString().trim());
	}

	/**
	 * Recursively writes the tsquery for a parse tree. lastAppendedIsAnd stops a second & from
	 * being written after one is already implied; inQuotes switches words to phrase handling.
	 */
	private static void append(StringBuilder result, ParseTree tree, boolean lastAppendedIsAnd, boolean inQuotes, boolean phraseSearchSupported) {
		if (tree instanceof TerminalNode) {
			// This is a leaf node - terminal text
			String text = tree.getText().trim();
			switch (text) {
				case "+":
					// Only an AND operator in case when it's not the first term
					if (!lastAppendedIsAnd) {
						result.append(" & ");
					}
					break;
				case "-":
					// A NOT operator, preceded by AND in case when it's not the first term
					if (lastAppendedIsAnd) {
						result.append(" !");
					} else {
						result.append(" & !");
					}
					break;
				default:
					// Important: to_tsquery operators can't be escaped. So, single quotes are removed
					text = text.replaceAll("\\s+", " ");
					text = StringUtils.replace(text, "'", "");
					if (inQuotes) {
						if (phraseSearchSupported) {
							// For phrase searches, use the '<->' operator between words
							text = StringUtils.removeEnd(StringUtils.removeStart(text, "\""), "\"").trim();
							// Example: "big red" becomes big<->red.
							text = StringUtils.replace(text, " ", "<->");
						} else {
							// Without phrase support, the quotes become '' so the phrase ends up
							// as one quoted lexeme.
							text = StringUtils.replace(text, "\"", "''");
						}
					} else if (!text.endsWith("(") && !text.endsWith(")")) {
						text = text + ":*";
					}
					result.append(text);
					break;
			}
		} else {
			// This is a inner node
			boolean joinWithOr = false;
			// The flags set on the grammar's expression node replace the inherited ones for this
			// whole subtree.
			if (tree instanceof FullTextQueryParser.ExpressionContext) {
				FullTextQueryParser.ExpressionContext expression = (FullTextQueryParser.ExpressionContext) tree;
				joinWithOr = expression.pipe;
				inQuotes = expression.inQuotes;
				lastAppendedIsAnd = expression.ignoreOperator;
			}
			// Append each child node recursively
			for (int i = 0; i < tree.getChildCount(); i++) {
				ParseTree child = tree.getChild(i);
				boolean hasTextContent = true;
				if (child instanceof TerminalNode) {
					// This is a plain text node. Check if there is content
					hasTextContent = !child.getText().trim().isEmpty();
					if (!hasTextContent) {
						continue;
					}
				}
				append(result, child, lastAppendedIsAnd, inQuotes, phraseSearchSupported);
				// A separator goes only between children, never after the last one. When neither
				// OR nor phrase applies nothing is written here; & comes only from + and - tokens.
				if (hasTextContent && i < tree.getChildCount() - 1) {
					if (joinWithOr) {
						result.append(" | ");
					} else if (inQuotes && phraseSearchSupported) {
						result.append("<->");
					}
				}
			}
		}
	}

	/**
	 * Both lexer and parser errors throw QueryParseException with the given query, so malformed
	 * input fails as a whole.
	 */
	private static FullTextQueryParser setupQueryParser(String query) {
		CodePointCharStream lexerData = CharStreams.fromString(query);
		FullTextQueryLexer lexer = new FullTextQueryLexer(lexerData) {
			public void recover(LexerNoViableAltException e) {
				// Throw QueryParseException instead
				throw new QueryParseException(query);
			}

			public void recover(org.antlr.v4.runtime.RecognitionException e) {
				throw new QueryParseException(query);
			}
		};
		// The default console listeners are removed; errors surface only as exceptions.
		lexer.removeErrorListeners();
		CommonTokenStream tokens = new CommonTokenStream(lexer);

		FullTextQueryParser parser = new FullTextQueryParser(tokens);
		parser.removeErrorListeners();
		// BailErrorStrategy stops at the first error; these overrides throw QueryParseException in
		// place of its cancellation exception.
		parser.setErrorHandler(new BailErrorStrategy() {
			@Override
			public void recover(Parser parser, RecognitionException e) {
				throw new QueryParseException(query);
			}

			@Override
			public Token recoverInline(Parser parser) throws RecognitionException {
				throw new QueryParseException(query);
			}
		});
		return parser;
	}

}
