/*
 * Exercises the document service. A static document is saved with its file and read back, and one
 * without a file is refused. User documents are listed for their user and removed along with that
 * user's documents. Dynamic documents are filled from a content script or from form fields.
 * newDocument saves a fresh category and returns an unsaved static document in it; the dynamic
 * tests reuse only its category. The last test starts a separate process that runs a Groovy script
 * with file-system content storage, so the stored file can be checked on disk.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.alnovel.entities.users.User;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryDTO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldDTO;
import org.alnovel.model.contentmanagement.documents.DocumentVO;
import org.alnovel.model.contentmanagement.documents.DynamicDocumentDTO;
import org.alnovel.model.contentmanagement.documents.DynamicDocumentVO;
import org.alnovel.model.contentmanagement.documents.ProcessDynamicDocumentDTO;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.RunScript;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.contentmanagement.documents.StaticDocumentDTO;
import org.alnovel.model.contentmanagement.documents.UserDocumentDTO;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.DefaultScriptFunction;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.testing.ManagedStart;
import org.alnovel.testing.StartProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Documents: a static document saved with its file in a document category, its content read back (also with the
 * contents on the file system), one without a file refused, an enabled user document listed for its user, and a
 * dynamic document filled for a user with what its content script gives.
 */
@ExtendWith(ManagedStart.class)
class DocumentServiceTest {

    /**
     * JUnit temporary directory, holding the Groovy script and the file storage root in the
     * file-system test.
     */
    @TempDir
    Path dir;

    @Test
    void staticDocumentSavedWithFileAndReadBack() {
        // Unique content, so the bytes read back cannot come from an earlier document.
        final byte[] content = ("Terms " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        final byte[] read = asSystem(status -> {
            final DocumentServiceLocal service = bean(DocumentServiceLocal.class);
            final StaticDocumentDTO dto = newDocument();
            final Long id = service.saveWithFile(dto, "text/plain", "terms.txt", new SerializableInputStream(content));
            // The content stream is closed by try-with-resources, and its bytes leave the lambda
            // to be compared outside.
            try (SerializableInputStream in = service.readContent(new DocumentVO(id))) {
                // The stored file keeps the name given to saveWithFile.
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
            // A null stream must be refused with exactly one general error rather than a property
            // error.
            final ValidationException e = assertThrows(ValidationException.class, () -> bean(DocumentServiceLocal.class).saveWithFile(newDocument(), "text/plain", "none.txt", null));
            assertEquals(1, e.getValidation().getGeneralErrors().size());
            return null;
        });
    }

    @Test
    void enabledUserDocumentListedForItsUser() {
        // A freshly registered user, so its document list holds only what this test adds.
        final Long userId = ManagedStart.registerAdmin();
        asSystem(status -> {
            final DocumentServiceLocal service = bean(DocumentServiceLocal.class);
            final UserDocumentDTO dto = new UserDocumentDTO();
            dto.setName("Contract " + System.nanoTime());
            dto.setEnable(true);
            dto.setMemberVisible(true);
            dto.setUser(new UserVO(userId));
            final Long id = service.saveWithFile(dto, "text/plain", "contract.txt", new SerializableInputStream("signed".getBytes(StandardCharsets.UTF_8)));
            // The fresh user's list must contain exactly this one document.
            assertEquals(List.of(id), service.listUserDocuments(new UserLocatorVO(userId)).stream().map(d -> d.getId()).toList());
            return null;
        });
    }

    @Test
    void disabledUserDocumentRemovedWithTheUserDocuments() {
        final Long userId = ManagedStart.registerAdmin();
        asSystem(status -> {
            final UserDocumentDTO dto = new UserDocumentDTO();
            dto.setName("Old contract " + System.nanoTime());
            // Disabled and not member-visible, unlike the document in the listing test.
            dto.setEnable(false);
            dto.setUser(new UserVO(userId));
            final DocumentServiceLocal service = bean(DocumentServiceLocal.class);
            service.saveWithFile(dto, "text/plain", "old.txt", new SerializableInputStream("void".getBytes(StandardCharsets.UTF_8)));
            // removeAll takes the user entity, loaded here through UserServiceLocal.
            final User user = bean(UserServiceLocal.class).find(userId);
            service.removeAll(user);
            return null;
        });
        // Checked with plain SQL after asSystem returns: no document row may remain for the user.
        assertEquals(0, bean(JdbcTemplate.class).queryForObject("select count(*) from documents where user_id = ?", Integer.class, userId));
    }

    @Test
    void dynamicDocumentFilledForAUser() {
        final Long userId = ManagedStart.registerAdmin();
        final String filled = asSystem(status -> {
            final CustomScriptDTO script = new CustomScriptDTO();
            script.setName("Greeting " + System.nanoTime());
            script.setType(ScriptType.CONTENT_HELPER);
            // The DEFAULT function returns a Groovy map whose greeting key is built from
            // scriptParameters.who.
            script.setFunctions(Map.of(DefaultScriptFunction.DEFAULT.name(), "[greeting: 'Hello from ' + scriptParameters.who]"));
            final DocumentServiceLocal service = bean(DocumentServiceLocal.class);
            final DynamicDocumentDTO dto = new DynamicDocumentDTO();
            dto.setName("Letter " + System.nanoTime());
            dto.setCategory(newDocument().getCategory());
            // th:text replaces the second paragraph with the script's greeting.
            dto.setContent("<p>Welcome</p><p th:text=\"${greeting}\">Hello</p>");
            dto.setContentScript(new CustomScriptVO());
            dto.getContentScript().setId(bean(CustomScriptServiceLocal.class).save(script));
            // Gives who the value "the letter", so the greeting becomes "Hello from the letter".
            dto.setContentScriptParameters("who=the letter");
            final ProcessDynamicDocumentDTO process = new ProcessDynamicDocumentDTO();
            process.setDocument(new DocumentVO(service.save(dto)));
            process.setUser(new UserLocatorVO(userId));
            // No form fields: only the script supplies variables.
            process.setFormFields(List.of());
            return service.processDynamicDocument(process);
        });
        assertEquals("<p>Welcome</p><p>Hello from the letter</p>", filled);
    }

    @Test
    void dynamicDocumentFormValueIsNotEvaluated() {
        final Long userId = ManagedStart.registerAdmin();
        final Long documentId = asSystem(status -> {
            final DynamicDocumentDTO dto = new DynamicDocumentDTO();
            dto.setName("Form " + System.nanoTime());
            dto.setCategory(newDocument().getCategory());
            // The placeholder is named after the field's internal name "note".
            dto.setContent("<p>{note}</p>");
            return bean(DocumentServiceLocal.class).save(dto);
        });
        final Long fieldId = asSystem(status -> {
            final DocumentCustomFieldDTO field = new DocumentCustomFieldDTO();
            field.setName("Note");
            field.setInternalName("note");
            field.setType(CustomFieldType.STRING);
            field.setControl(CustomFieldControl.TEXT);
            field.setSize(CustomFieldSize.MEDIUM);
            field.setValueMatch(ValueMatch.EXACT);
            // The field belongs to the dynamic document saved just before.
            field.setDocument(new DynamicDocumentVO(documentId));
            return bean(DocumentCustomFieldServiceLocal.class).save(field);
        });
        final String filled = asSystem(status -> {
            final CustomFieldValueDTO value = new CustomFieldValueDTO();
            value.setField(new CustomFieldVO(fieldId));
            // Looks like an inline Thymeleaf expression that would give 49 if evaluated; the
            // output must keep it verbatim.
            value.setStringValue("[[${7*7}]]");
            final ProcessDynamicDocumentDTO process = new ProcessDynamicDocumentDTO();
            process.setDocument(new DocumentVO(documentId));
            process.setUser(new UserLocatorVO(userId));
            process.setFormFields(List.of(value));
            return bean(DocumentServiceLocal.class).processDynamicDocument(process);
        });
        // A filled value is text: an inline expression in it is not evaluated
        assertEquals("<p>[[${7*7}]]</p>", filled);
    }

    @Test
    void staticDocumentReadBackWithContentsOnTheFileSystem() throws Exception {
        // The script saves a category and a document with its file, then reads the content back,
        // and its last expression is the text the test looks for in the process output.
        final Path script = Files.writeString(dir.resolve("document.groovy"), String.join("\n",
                "import org.alnovel.impl.contentmanagement.*",
                "import org.alnovel.model.contentmanagement.documentcategories.*",
                "import org.alnovel.model.contentmanagement.documents.*",
                "import org.alnovel.server.utils.SerializableInputStream",
                "def category = new DocumentCategoryDTO(name: 'Files ' + System.nanoTime(), internalName: 'files' + System.nanoTime())",
                "def categoryId = scriptHelper.bean(DocumentCategoryServiceLocal).save(category)",
                "def dto = new StaticDocumentDTO(name: 'Rules ' + System.nanoTime(), category: new DocumentCategoryVO(categoryId))",
                "def service = scriptHelper.bean(DocumentServiceLocal)",
                "def id = service.saveWithFile(dto, 'text/plain', 'rules.txt', new SerializableInputStream('the rules'.bytes))",
                "'read: ' + new String(service.readContent(new DocumentVO(id)).readAllBytes())"));
        // Root for stored file contents, passed to the separate process as a system property.
        final Path root = Files.createDirectory(dir.resolve("files"));

        // The system properties select the "fs" content manager with this root, and RunScript runs
        // the script given after "-s".
        final StartProcess run = StartProcess.run(dir, "", null, List.of("-Dalnovel.storedFileContentManager=fs", "-Dalnovel.storedFileContentManager.rootDir=" + root), RunScript.class, "-s", script.toString());

        // run::toString shows the whole process result if the exit code is not 0.
        assertEquals(0, run.exitCode, run::toString);
        assertTrue(run.output.contains("read: the rules"), run::toString);
        // Files.walk is closed by try-with-resources; exactly one regular file, the saved
        // document's content, must land under the root.
        try (var files = Files.walk(root)) {
            assertEquals(1, files.filter(Files::isRegularFile).count());
        }
    }

    /**
     * It saves a category, so it must be called inside asSystem; the returned document itself is
     * not saved.
     */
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
