/*
 * Builds a TimeZoneVO from a zone id string by setting the id and a GMT offset formatted by
 * DateHelper. Other sources only go through the generic fill.
 */
package org.alnovel.impl.utils.conversion;

import java.util.TimeZone;

import org.alnovel.impl.InvocationContext;
import org.alnovel.model.utils.TimeZoneVO;
import org.alnovel.server.utils.DateHelper;
import org.springframework.stereotype.Component;

@Component
public class TimeZoneVOConverter extends ObjectConverter<TimeZoneVO> {

    public TimeZoneVOConverter() {
        super(TimeZoneVO.class);
    }

    @Override
    protected void fill(final Object source, final TimeZoneVO vo, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        if (source instanceof String) {
            final String id = (String) source;
            vo.setId(id);
            // The offset is taken at the current instant, so it includes any daylight saving now
            // in effect. TimeZone.getTimeZone falls back to GMT for an unknown id, which gives
            // offset 0.
            vo.setOffset(DateHelper.getFormattedGMT(TimeZone.getTimeZone(id).getOffset(DateHelper.now().getTime())));
        }
        super.fill(source, vo, restrictions, context);
    }
}
