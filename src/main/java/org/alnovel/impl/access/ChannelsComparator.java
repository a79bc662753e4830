package org.alnovel.impl.access;

import java.util.Comparator;

import org.alnovel.entities.access.Channel;
import org.alnovel.model.access.channels.BuiltInChannel;

/**
 * Comparator for {@link Channel}s
 * @see ChannelsComparator#compare(Channel, Channel)
 */
public class ChannelsComparator implements Comparator<Channel> {

    /**
     * One shared instance is used, since the comparator holds no state and its constructor is
     * private.
     */
    private static ChannelsComparator INSTANCE = new ChannelsComparator();

    public static ChannelsComparator getInstance() {
        return INSTANCE;
    }

    private ChannelsComparator() {

    }

    /**
     * Compare two channels, putting the built-in ones in the BuiltInChannels order and then the custom ones.
     * If both custom, the global ones (without network) come first, and then order by name
     */
    @Override
    public int compare(final Channel channel1, final Channel channel2) {
        final BuiltInChannel builtIn1 = BuiltInChannel.getByInternalName(channel1.getInternalName());
        final BuiltInChannel builtIn2 = BuiltInChannel.getByInternalName(channel2.getInternalName());
        if (builtIn1 != null && builtIn2 == null) {
            return -1;
        }
        if (builtIn2 != null && builtIn1 == null) {
            return 1;
        }
        if (builtIn1 != null && builtIn2 != null) {
            return builtIn1.compareTo(builtIn2);
        }
        final boolean global1 = channel1.getNetwork() == null;
        final boolean global2 = channel2.getNetwork() == null;
        if (global1 && !global2) {
            return -1;
        }
        if (global2 && !global1) {
            return 1;
        }
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha". A null name throws
        // NullPointerException.
        return channel1.getName().compareTo(channel2.getName());
    }
}
