package org.stro.jdartsass;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): a
 * statement of a parsed SCSS source, as read by {@link ScssParser}. Expressions are kept as text,
 * and evaluated by {@link ScssEvaluator} when the statement runs.
 */
class ScssNode {

    enum Kind {
        DECLARATION,
        VARIABLE,
        RULE,
        AT_RULE,
        IMPORT,
        MIXIN,
        INCLUDE,
        CONTENT,
        FUNCTION,
        RETURN,
        IF,
        EACH,
        FOR,
        WHILE,
        COMMENT,
        ERROR,
        WARN
    }

    final Kind kind;
    /** The name: of the property, variable, at-rule, mixin or function */
    String name;
    /** The text after the name: value, selector, parameters, arguments or condition */
    String text;
    /** The statements in the block, or null when there is no block */
    List<ScssNode> children;
    /** !default on variables; !important on declarations; "through" on @for */
    boolean flag;
    /** !global on variables */
    boolean global;
    /** The branches after an @if: each an @if (with a condition) or an @else (with null text) */
    List<ScssNode> elseBranches = new ArrayList<>();
    /** Where the statement stands, for messages */
    String position;

    ScssNode(final Kind kind, final String name, final String text, final List<ScssNode> children) {
        this.kind = kind;
        this.name = name;
        this.text = text;
        this.children = children;
    }
}
