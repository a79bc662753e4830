/*
 * Checks how typed search text becomes a tsquery string through FullTextQueryHelper and
 * TsQueryExpression, mostly by comparing the query text and, in one test, by running it against
 * PostgreSQL. The phrases flag of parse decides whether a quoted group becomes a chain of adjacent
 * words or one quoted term. The database check goes through the private matches helper, which
 * needs the database that the ManagedStart extension provides.
 */
package org.alnovel.impl.fulltextquery;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.alnovel.impl.sql.postgresql.fulltext.FullTextQueryHelper;
import org.alnovel.impl.sql.postgresql.querydsl.TsQueryExpression;
import org.alnovel.model.QueryParseException;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Full-text query grammar: what a user types becomes a PostgreSQL tsquery that matches the right texts.
 */
@ExtendWith(ManagedStart.class)
class FullTextQueryTest {

    @Test
    void typedQueryMatchesInTheDatabase() {
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        asSystem(status -> {
            // The query requires red and car and excludes green, so the three texts cover a match,
            // an excluded word and a missing required word.
            final String query = TsQueryExpression.toQuery("red -green +car").getQuery();
            assertEquals(true, matches(jdbc, "a red car", query));
            assertEquals(false, matches(jdbc, "a red green car", query));
            assertEquals(false, matches(jdbc, "a red bike", query));
            // Plain words are prefixes
            assertEquals(true, matches(jdbc, "reddish cars", TsQueryExpression.toQuery("red car").getQuery()));
            return null;
        });
    }

    @Test
    void operatorsGroupsAndPhrases() {
        // Plain words are joined by OR and get the :* prefix marker; once any word carries + or -,
        // the joins become AND, and - adds negation.
        assertEquals("a:* | b:*", parse("a b", true));
        assertEquals("a:* & b:* & !c:*", parse("a +b -c", true));
        assertEquals("!c:*", parse("-c", true));
        assertEquals("big<->red & car:*", parse("\"big red\" +car", true));
        // With phrases off, the quoted text stays a single term in doubled single quotes instead
        // of big<->red.
        assertEquals("''big red''", parse("\"big red\"", false));
        // An odd quote is closed, runs of quotes collapse
        assertEquals("big<->red", parse("\"big red", true));
        assertEquals("big<->red", parse("\"\"big red\"\"", true));
        assertEquals("a:* & (b:* | c:*)", parse("a +(b c)", true));
        // Other punctuation separates words
        assertEquals("a:* | b:*", parse("a;b", true));
    }

    @Test
    void emailsAndInvalidQueries() {
        assertEquals("''john@mail.com''", parse("john@mail.com", true));
        // An empty quoted phrase yields an empty query, while operators or an open bracket with no
        // complete words raise QueryParseException.
        assertEquals("", parse("\"\"", true));
        assertThrows(QueryParseException.class, () -> FullTextQueryHelper.parse("+ -", true));
        assertThrows(QueryParseException.class, () -> FullTextQueryHelper.parse("a (b", true));
        assertThrows(QueryParseException.class, () -> FullTextQueryHelper.parsePlain("(*)"));
        // A word with a dot is quoted whole and gets no prefix marker, like the email address
        // above.
        assertEquals("john:* | ''a.b''", FullTextQueryHelper.parsePlain("john a.b").getQuery());
    }

    private static String parse(final String query, final boolean phrases) {
        return FullTextQueryHelper.parse(query, phrases).getQuery();
    }

    private static Boolean matches(final JdbcTemplate jdbc, final String text, final String query) {
        // The query text doubles its single quotes, so they are reduced to one before to_tsquery
        // parses them; both sides use the unaccent configuration.
        return jdbc.queryForObject("select to_tsvector('unaccent'::regconfig, ?) @@ to_tsquery('unaccent'::regconfig, ?)", Boolean.class, text, query.replace("''", "'"));
    }
}
