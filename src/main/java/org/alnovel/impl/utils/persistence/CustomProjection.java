package org.alnovel.impl.utils.persistence;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.ExpressionBase;
import com.querydsl.core.types.FactoryExpression;
import com.querydsl.core.types.Visitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.utils.coercion.CoercionHelper;

/**
 * A custom projection for Querydsl queries, where subclasses register the selected expressions and build the resulting
 * instances from the values of those expressions.
 */
public abstract class CustomProjection<T> extends ExpressionBase<T> implements FactoryExpression<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion order is the contract: getArgs returns keys in this order, and each stored index
     * equals the key's position, so args[ix] in get matches the value Querydsl passes for that
     * expression.
     */
    private Map<Expression<?>, Integer> mappings = new LinkedHashMap<Expression<?>, Integer>();

    private Object[] args;

    public CustomProjection(final Class<T> projectionType) {
        super(projectionType);
    }

    @Override
    public <R, C> R accept(final Visitor<R, C> visitor, final C context) {
        return visitor.visit(this, context);
    }

    @Override
    public final List<Expression<?>> getArgs() {
        final Set<Expression<?>> keys = mappings.keySet();
        return new ArrayList<Expression<?>>(keys);
    }

    @Override
    public final T newInstance(final Object... args) {
        // Kept in a field so get can read it from inside instantiate; each call replaces the
        // values of the previous row.
        this.args = args;
        return instantiate();
    }

    /**
     * Adds multiple expressions for select. The internal index is assigned automatically
     * 
     * @param expressions
     * @throws IllegalStateException
     *             if the expression has already been added
     */
    protected void add(final Expression<?>... expressions) {
        // Numbering continues from the current size, so several add calls keep indexes equal to
        // positions in getArgs, e.g. 3 mapped, then add(a, b) gives a=3, b=4.
        int ix = mappings.size();
        for (final Expression<?> expression : expressions) {
            final Integer oldValue = mappings.put(expression, ix++);
            // The entry has already been replaced when this throws, and expressions earlier in the
            // same call stay added.
            if (oldValue != null) {
                throw new IllegalStateException(
                        "Query projection expression already added: " + expression);
            }
        }
    }

    /**
     * Returns the value of a given projection
     * 
     * @param expression
     *            The expression to be retrieved
     * @return The value coerced to the expression type
     * @throws IllegalStateException
     *             If the expression is not mapped (not in the query)
     */
    protected <E> E get(final Expression<E> expression) {
        final Integer ix = mappings.get(expression);
        if (ix == null) {
            throw new IllegalStateException("Unmapped projection expression: " + expression);
        }
        // The raw row value is converted to the expression's declared type before being returned.
        return CoercionHelper.coerce(expression.getType(), args[ix]);
    }

    /**
     * @return The session information the query is running on
     */
    protected SessionData getSessionData() {
        return InvocationContext.getSessionData();
    }

    /**
     * Verifies whether a given expression is in the projection
     */
    protected boolean has(final Expression<?> expression) {
        return mappings.containsKey(expression);
    }

    /**
     * Instantiates an object of the projection type, called from {@link #newInstance(Object...)}.
     * 
     * @return The newly instantiated object
     */
    protected abstract T instantiate();

}
