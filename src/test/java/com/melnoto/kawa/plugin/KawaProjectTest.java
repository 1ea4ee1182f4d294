/*
 * Opens throwaway project files in a temporary directory and checks the project, file, editor and
 * folder calls: settings surviving a save and reopen, building with the system compiler into an
 * output directory, editing text through a KawaEditor and writing it back, and listing folder
 * contents. The host is started once for the whole class, and relative names in a project resolve
 * against the folder holding its project file.
 */
package com.melnoto.kawa.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KawaProjectTest
{
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception
	{
		Host.start("");
	}

	/**
	 * Creates an empty project file and opens it without making it current; a name that already
	 * exists makes createFile throw.
	 */
	private KawaProject project(String name) throws Exception
	{
		return KawaApp.openProject(Files.createFile(dir.resolve(name)).toString(), false);
	}

	private List<String> names(java.util.Enumeration all)
	{
		// Files are shown relative to dir so expectations don't depend on the temporary path; any
		// other item uses its toString.
		return Collections.list(all).stream().map(item -> item instanceof KawaFile
			? dir.relativize(Path.of(item.toString())).toString() : item.toString()).toList();
	}

	@Test
	void settingsAreSavedAndReadBack() throws Exception
	{
		KawaProject project = project("app.kawa");
		assertTrue(project.isOpen());
		assertEquals("app", project.getName());
		assertTrue(project.setClasspath("lib;/opt/x.jar"));
		project.setMainClassFile("Main");
		project.setSCMStatus(KawaApp.SCMSTATUS_CHECKEDOUT);
		Files.createFile(dir.resolve("A.java"));
		assertTrue(project.addFile("A.java"));
		// A second add of the same file is refused, and so is a file that does not exist.
		assertFalse(project.addFile("A.java"));
		assertFalse(project.addFile("Missing.java"));
		assertTrue(project.save());

		// Opening the same path again would return the project already open, so a copy is opened
		// to read the saved file back from disk.
		Path copy = Files.copy(dir.resolve("app.kawa"), dir.resolve("copy.kawa"));
		KawaProject again = KawaApp.openProject(copy.toString(), false);
		assertEquals("lib;/opt/x.jar", again.getClasspath(false));
		// The relative entry lib resolves against the project file's folder; the absolute
		// /opt/x.jar is kept as is.
		assertEquals(dir.resolve("lib") + ";/opt/x.jar", again.getClasspath(true));
		assertEquals("Main", again.getMainClassFile());
		// A key never set reads back as "".
		assertEquals("", again.getMainHTMLFile());
		assertEquals(KawaApp.SCMSTATUS_CHECKEDOUT, again.getSCMStatus());
		assertEquals(List.of("A.java"), names(again.enumerateRootFiles()));
	}

	@Test
	void rebuildCompilesIntoTheOutputDirectoryAndReportsErrors() throws Exception
	{
		KawaProject project = project("build.kawa");
		Files.writeString(dir.resolve("A.java"), "class A { B b; }");
		Files.writeString(dir.resolve("B.java"), "class B { }");
		project.addFile("A.java");
		project.addFile("B.java");
		project.setCompilerOutputDirectory("out");
		// A refers to B, so both must be compiled together; "out" is taken relative to the project
		// file's folder.
		assertTrue(project.rebuildAll());
		assertTrue(Files.exists(dir.resolve("out/A.class")) && Files.exists(dir.resolve("out/B.class")));

		KawaBuildWindow.clearWindow();
		Files.writeString(dir.resolve("B.java"), "class B { int x = \"no\"; }");
		// A fresh KawaFile for the same path marks it dirty, so the dirty flag belongs to the
		// path, not to the object.
		new KawaFile(dir.resolve("B.java").toString()).setDirty(true);
		// Only B is dirty and no longer compiles, so rebuildDirty fails and the compiler message
		// lands in the build window that was just cleared.
		assertFalse(project.rebuildDirty());
		assertTrue(KawaBuildWindow.getWindowText().contains("B.java:1: error"), KawaBuildWindow.getWindowText());
	}

	@Test
	void editorEditsAndSavesTheFile() throws Exception
	{
		Path source = Files.writeString(dir.resolve("C.java"), "package a.b;\nclass C { }\r\ninterface I { }\n");
		KawaFile file = new KawaFile(source.toString());
		assertEquals("a.b", file.getPackageName());
		assertArrayEquals(new String[] { "C" }, file.getClassNames());
		assertArrayEquals(new String[] { "I" }, file.getInterfaceNames());
		assertNull(file.getEditor(false));

		KawaEditor editor = file.getEditor(true);
		// Another KawaFile for the same path yields the same editor once it is open.
		assertSame(editor, new KawaFile(source.toString()).getEditor(false));
		assertTrue(Collections.list(KawaApp.enumerateEditors()).contains(editor));
		// Four lines: splitting on newlines counts the empty line after the final one.
		assertEquals(4, editor.getLineCount());
		assertEquals(13, editor.getLineIndex(1));
		// The class line has 12 characters counting its \r; the length leaves the \r out, giving
		// 11.
		assertEquals(11, editor.getLineLength(1));
		editor.gotoLine(1, true);
		assertEquals("class C { }", editor.getSelectText());
		assertTrue(editor.paste("class D { }"));
		// Pasting 11 characters at 13 leaves the caret at 24, just past the pasted text.
		assertEquals(24, editor.getSelectStart());
		assertTrue(file.isDirty());
		assertTrue(editor.save());
		assertFalse(file.isDirty());
		// The \r after the replaced line survives because only the selection was replaced.
		assertEquals("package a.b;\nclass D { }\r\ninterface I { }\n", Files.readString(source));

		// The end of 100 lies past the 42-character text, so the selection is refused.
		assertFalse(editor.setSelect(0, 100));
		file.setEditorReadOnly(true);
		assertTrue(editor.isReadOnly());
		assertFalse(editor.paste("x"));
		// A read-only editor refuses the paste and keeps the text it saved.
		assertEquals(Files.readString(source), editor.getEditorText());
	}

	@Test
	void folderListsItsFilesAndSubfolders() throws Exception
	{
		Files.createDirectories(dir.resolve("src/a/b"));
		Files.createFile(dir.resolve("src/Top.java"));
		Files.createFile(dir.resolve("src/a/b/Deep.java"));
		KawaProject project = project("tree.kawa");
		assertTrue(project.addDirectory("src"));
		// The project has one directory, src, so its first folder is src itself.
		KawaFolder folder = (KawaFolder)project.enumerateFolders().nextElement();
		assertEquals(List.of("src/Top.java"), names(folder.enumerateRootFiles()));
		assertEquals(List.of("src/Top.java", "src/a/b/Deep.java"), names(folder.enumerateAllFiles()));
		assertEquals("src", folder.getName());
		// The first subfolder of src is src/a, named with its parent's path in front.
		KawaFolder sub = (KawaFolder)folder.enumerateFolders().nextElement();
		assertEquals(List.of("src/a/b"), names(sub.enumerateFolders()));
		assertEquals("src", sub.getParent());
		assertEquals(List.of("src/a/b/Deep.java"), names(sub.enumerateAllFiles()));
		// The project lists no loose files, so all its files are those under src.
		assertEquals(names(folder.enumerateAllFiles()), names(project.enumerateAllFiles()));
	}
}
