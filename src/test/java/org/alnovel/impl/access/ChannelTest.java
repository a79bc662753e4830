/*
 * Checks channel rules: a custom channel saved with only a name and an internal name gets exactly
 * one configuration row, which is disabled, and it can then be removed. The built-in main channel
 * can be neither renamed nor removed. Each service call runs through asSystem, and the table
 * contents are verified afterwards with plain JDBC queries.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Channels: a custom channel is saved with a disabled configuration and removed; built-in and enabled channels are kept.
 */
@ExtendWith(ManagedStart.class)
class ChannelTest {

    /**
     * Field initialisers run for each test instance, so the JdbcTemplate bean is looked up for
     * each test.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void savesAndRemovesCustomChannel() {
        final String internalName = "ch" + System.nanoTime();
        final Long id = asSystem(status -> {
            final ChannelDTO dto = new ChannelDTO();
            dto.setInternalName(internalName);
            dto.setName("Channel " + internalName);
            return bean(ChannelServiceLocal.class).save(dto);
        });
        // List.of(false) matches only if a single configuration row exists for the new channel and
        // that row is disabled.
        assertEquals(List.of(false), jdbc.queryForList("select enabled from channel_configurations where channel_id = ?", Boolean.class, id));

        asSystem(status -> {
            bean(ChannelServiceLocal.class).remove(id);
            return null;
        });
        // Counting by id after removal shows the row itself was deleted, not just hidden.
        assertEquals(0, jdbc.queryForObject("select count(*) from channels where id = ?", Integer.class, id));
    }

    @Test
    void builtInAndEnabledChannelsAreKept() {
        final ChannelServiceLocal channelService = bean(ChannelServiceLocal.class);
        asSystem(status -> {
            // Marks the work for rollback, so nothing the failing calls inside leave behind is
            // kept.
            status.setRollbackOnly();
            final Long mainId = channelService.getMain().getId();
            // A built-in channel keeps its internal name
            final ChannelDTO dto = channelService.load(mainId);
            // Changing only the internal name isolates the rule that a built-in channel keeps it.
            dto.setInternalName("renamed" + System.nanoTime());
            assertThrows(ValidationException.class, () -> channelService.save(dto));
            // A channel enabled on a configuration cannot be removed
            final ValidationException e = assertThrows(ValidationException.class, () -> channelService.remove(mainId));
            // Requires only that the refusal carries a message, not any particular wording.
            assertEquals(true, e.getMessage() != null);
            return null;
        });
        // Runs outside the rolled-back block and confirms the main channel still exists exactly
        // once under its built-in internal name.
        assertEquals(1, jdbc.queryForObject("select count(*) from channels where internal_name = ?", Integer.class, BuiltInChannel.MAIN.getInternalName()));
    }
}
