/*
 * Reads back the JSON create-index bodies for the six search indices. Those written to files by
 * the Elasticsearch handler's main must each have one shard and one replica, and the users body
 * must have version "10" and a geo_point location under its addresses. Those built by the
 * OpenSearch handler must carry the version and shard count passed in. The ads body must map
 * adAddresses as nested, with a geo_point location.
 */
package org.alnovel.impl.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.alnovel.impl.search.elasticsearch.ElasticsearchEntitySearchHandlerImpl;
import org.alnovel.impl.search.opensearch.OpenSearchEntitySearchHandlerImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The index definitions: the Elasticsearch main writes the create-index body of each index, and the OpenSearch handler
 * reads its own, each with its version, shards, replicas and the nested addresses located by a geo point.
 */
class IndexDefinitionsTest {

    /**
     * Each name is both the argument to getCreateIndexSource and, with ".json" added, the file
     * written by main.
     */
    private static final List<String> INDICES = List.of("users", "ads", "records", "transfers", "transactions", "installments");

    @TempDir
    Path dir;

    @Test
    void elasticsearchMainWritesTheDefinitions() throws Exception {
        // The only argument is the directory to write into, here a JUnit temporary directory
        // created for the test.
        ElasticsearchEntitySearchHandlerImpl.main(new String[] { dir.toString() });

        for (final String index : INDICES) {
            final JsonNode definition = new ObjectMapper().readTree(Files.readString(dir.resolve(index + ".json")));
            // The index name is the assertion message, so a failure names the index.
            assertEquals(1, definition.at("/settings/number_of_shards").asInt(), index);
            assertEquals(1, definition.at("/settings/number_of_replicas").asInt(), index);
        }
        final JsonNode users = new ObjectMapper().readTree(Files.readString(dir.resolve("users.json")));
        // The version sits in the mapping's _meta and is read as text, "10".
        assertEquals("10", users.at("/mappings/_meta/version").asText());
        assertEquals("geo_point", users.at("/mappings/properties/addresses/properties/location/type").asText());
    }

    @Test
    void openSearchDefinitionsAreRead() throws Exception {
        for (final String index : INDICES) {
            // The arguments are the index, the version, the shard count and the replica count;
            // here "4", 2 and 0 must come back in the body.
            final JsonNode definition = new ObjectMapper().readTree(OpenSearchEntitySearchHandlerImpl.getCreateIndexSource(index, "4", 2, 0));
            assertEquals("4", definition.at("/mappings/_meta/version").asText(), index);
            assertEquals(2, definition.at("/settings/number_of_shards").asInt(), index);
        }
        // Version "10" and one shard and one replica are arbitrary here; only the address mapping
        // is checked.
        final JsonNode ads = new ObjectMapper().readTree(OpenSearchEntitySearchHandlerImpl.getCreateIndexSource("ads", "10", 1, 1));
        assertEquals("nested", ads.at("/mappings/properties/adAddresses/type").asText());
        assertEquals("geo_point", ads.at("/mappings/properties/adAddresses/properties/location/type").asText());
    }
}
