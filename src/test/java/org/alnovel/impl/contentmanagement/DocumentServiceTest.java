package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryDTO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.contentmanagement.documents.DocumentVO;
import org.alnovel.model.contentmanagement.documents.StaticDocumentDTO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Documents: a static document saved with its file in a document category, its content read back, and one without a file refused.
 */
@ExtendWith(ManagedStart.class)
class DocumentServiceTest {

    @Test
    void staticDocumentSavedWithFileAndReadBack() {
        final byte[] content = ("Terms " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        final byte[] read = asSystem(status -> {
            final DocumentServiceLocal service = bean(DocumentServiceLocal.class);
            final StaticDocumentDTO dto = newDocument();
            final Long id = service.saveWithFile(dto, "text/plain", "terms.txt", new SerializableInputStream(content));
            try (SerializableInputStream in = service.readContent(new DocumentVO(id))) {
                assertEquals("terms.txt", service.getDocumentFile(new DocumentVO(id)).getName());
                return in.readAllBytes();
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        assertArrayEquals(content, read);
    }

    @Test
    void staticDocumentWithoutFileIsRefused() {
        asSystem(status -> {
            final ValidationException e = assertThrows(ValidationException.class, () -> bean(DocumentServiceLocal.class).saveWithFile(newDocument(), "text/plain", "none.txt", null));
            assertEquals(1, e.getValidation().getGeneralErrors().size());
            return null;
        });
    }

    private StaticDocumentDTO newDocument() {
        final DocumentCategoryDTO category = new DocumentCategoryDTO();
        category.setName("Category " + System.nanoTime());
        category.setInternalName("category" + System.nanoTime());
        final Long categoryId = bean(DocumentCategoryServiceLocal.class).save(category);
        final StaticDocumentDTO dto = new StaticDocumentDTO();
        dto.setName("Document " + System.nanoTime());
        dto.setCategory(new DocumentCategoryVO(categoryId));
        return dto;
    }
}
