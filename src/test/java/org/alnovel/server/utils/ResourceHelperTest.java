package org.alnovel.server.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * ResourceHelper: the root directory, given as a slash, is listed.
 */
class ResourceHelperTest {

    @Test
    void listsTheRootDirectory() {
        final List<String> resources = ResourceHelper.listResources("/");
        assertTrue(resources.contains("/org"), resources.toString());
    }
}
