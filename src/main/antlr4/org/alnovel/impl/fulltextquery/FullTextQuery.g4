/*
 * Grammar of the full text search queries users type, which FullTextQueryHelper turns into
 * PostgreSQL tsquery expressions. Plain terms are alternatives: "a b" matches either. A term
 * prefixed with + is required and one prefixed with - is excluded: "a +b -c" matches a and b but
 * not c. Terms can be grouped in parentheses, and a quoted phrase matches its words together.
 *
 * Each expression node tells FullTextQueryHelper how to join its children: pipe joins them with
 * |, inQuotes is set when the terms include a phrase, and ignoreOperator drops the & of an
 * operator which starts an expression.
 */
grammar FullTextQuery;

// No EOF here: FullTextQueryHelper writes every terminal of the tree
query
    : expression
    ;

expression
    locals [boolean pipe = false, boolean inQuotes = false, boolean ignoreOperator = false]
    : expression operator expression                                # Operation
    | operator expression { _localctx.ignoreOperator = true; }      # FirstOperation
    | (WORD | PHRASE { _localctx.inQuotes = true; } | group)+
      { _localctx.pipe = true; }                                    # Alternatives
    ;

operator
    : PLUS
    | MINUS
    ;

group
    : LPAREN expression RPAREN
    ;

PLUS
    : '+'
    ;

MINUS
    : '-'
    ;

LPAREN
    : '('
    ;

RPAREN
    : ')'
    ;

PHRASE
    : '"' ~'"'* '"'
    ;

WORD
    : ~[ \t\r\n\u000C"+\-()]+
    ;

WS
    : [ \t\r\n\u000C]+ -> skip
    ;
