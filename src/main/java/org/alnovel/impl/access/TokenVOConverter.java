/*
 * Converts token entities to TokenVO, using the base entity fill and then storing the formatter's
 * rendering of the token as its value.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.Token;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.access.tokens.TokenVO;
import org.springframework.stereotype.Component;

@Component
public class TokenVOConverter extends EntityVOConverter<TokenVO> {

    public TokenVOConverter() {
        super(TokenVO.class);
    }

    @Override
    protected void fill(final Object src, final TokenVO to, final Object[] param, final InvocationContext.ConversionContext context) {
        super.fill(src, to, param, context);

        // Other source types get only the base fill, with no value set.
        if (src instanceof Token) {
            Token token = (Token) src;
            to.setValue(getFormatter().format(token));
        }
    }

}
