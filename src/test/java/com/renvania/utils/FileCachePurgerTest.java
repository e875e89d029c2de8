/*
 * Exercises FileCachePurger with JUnit 4 tests on a TemporaryFolder that is recreated for each
 * test. Each test makes empty files of a chosen age with crea, runs a purger on a directory, then
 * checks what survives. Direct files go while subdirectories and their contents stay. A count
 * limit holds across repeated delete calls, an hour limit spares recent files, and name-suffix
 * filters are case sensitive until cleared. Other tests check the constructor's message for a bad
 * path, existDir, and dummyTest on a fixed directory.
 */
package com.renvania.utils;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCachePurgerTest {

	/**
	 * Two days in milliseconds, 48*60*60*1000 = 172,800,000, twice the 24-hour limit used below so
	 * the old file is clearly past it.
	 */
	private static final long DUE_GIORNI = 48L*60*60*1000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// crea un file vuoto, vecchio di lAge millisecondi
	private File crea(File dir, String sName, long lAge) throws Exception {
		File f = new File(dir, sName);
		assertTrue(f.createNewFile());
		// Backdating the modification time is what the hour limit reads; lAge 0 gives a file that
		// counts as new.
		f.setLastModified(System.currentTimeMillis() - lAge);
		return f;
	}

	@Test
	public void cancellaTuttiIFilesMaNonLeSottodirectory() throws Exception {
		File a = crea(tmp.getRoot(), "a.txt", 0);
		File b = crea(tmp.getRoot(), "b.log", 0);
		File sub = tmp.newFolder("sub");
		File c = crea(sub, "c.txt", 0);
		File vuota = tmp.newFolder("vuota");
		// Only the root's own files go; sub/c.txt and the empty folder vuota survive.
		new FileCachePurger(tmp.getRoot().getPath()).delete();
		assertFalse(a.exists());
		assertFalse(b.exists());
		assertTrue(c.exists());
		assertTrue(vuota.exists());
		// directory rimossa dopo il costruttore: niente da cancellare
		FileCachePurger fh = new FileCachePurger(vuota.getPath());
		// The directory is gone before delete runs, and the test only requires that delete does
		// not throw.
		assertTrue(vuota.delete());
		fh.delete();
	}

	@Test
	public void cancellaAlMassimoNFilesFraLeChiamate() throws Exception {
		for (int i=0;i<5;i++) crea(tmp.getRoot(), "f" + i, 0);
		FileCachePurger fh = new FileCachePurger(tmp.getRoot().getPath(), 3);
		fh.delete();
		// Five files with a limit of 3 leave 2.
		assertEquals(2, tmp.getRoot().list().length);
		// The second call deletes nothing more, so the limit counts across calls on the same
		// purger, not per call.
		fh.delete();
		assertEquals(2, tmp.getRoot().list().length);
	}

	@Test
	public void cancellaSoloIFilesVecchi() throws Exception {
		File vecchio = crea(tmp.getRoot(), "vecchio", DUE_GIORNI);
		File nuovo = crea(tmp.getRoot(), "nuovo", 0);
		// A file 48 hours old is past the 24-hour limit and is deleted, while the fresh file
		// stays.
		new FileCachePurger(tmp.getRoot().getPath(), -1, 24).delete();
		assertFalse(vecchio.exists());
		assertTrue(nuovo.exists());
	}

	@Test
	public void filtraPerFineDelNome() throws Exception {
		File a = crea(tmp.getRoot(), "a.txt", 0);
		File b = crea(tmp.getRoot(), "b.TXT", 0);
		File c = crea(tmp.getRoot(), "c.log", 0);
		FileCachePurger fh = new FileCachePurger(tmp.getRoot().getPath());
		fh.addFileFilter(".txt");
		fh.delete();
		assertFalse(a.exists());
		// b.TXT survives, so suffix matching is case sensitive.
		assertTrue(b.exists());
		assertTrue(c.exists());
		// With the filters cleared, every file matches and the root ends up empty.
		fh.clearFilters();
		fh.delete();
		assertEquals(0, tmp.getRoot().list().length);
	}

	@Test
	public void rifiutaPathMancanteOFile() throws Exception {
		File file = crea(tmp.getRoot(), "file", 0);
		String[] sPaths = { new File(tmp.getRoot(), "manca").getPath(), file.getPath() };
		for (String sPath : sPaths) {
			try {
				new FileCachePurger(sPath);
				fail(sPath);
			} catch (Exception e) {
				// A missing path and a plain file both fail in the constructor with the same
				// message.
				assertEquals("Directory " + sPath + " non trovata", e.getMessage());
			}
		}
	}

	@Test
	public void existDirSoloPerDirectory() throws Exception {
		assertTrue(FileCachePurger.existDir(tmp.getRoot().getPath()));
		assertFalse(FileCachePurger.existDir(crea(tmp.getRoot(), "file", 0).getPath()));
		assertFalse(FileCachePurger.existDir(new File(tmp.getRoot(), "manca").getPath()));
	}

	@Test
	public void dummyTestCancellaOttoFilesVecchi() throws Exception {
		// This path is outside the TemporaryFolder, so the finally block must remove its files and
		// the directory by hand.
		File dir = new File("\\clear");
		assertTrue(dir.mkdir());
		try {
			for (int i=0;i<10;i++) crea(dir, "f" + i + ".txt", DUE_GIORNI);
			crea(dir, "vecchio.log", DUE_GIORNI);
			crea(dir, "nuovo.java", 0);
			FileCachePurger.dummyTest();
			// Of the twelve files, dummyTest removes eight of the ten old .txt files and leaves
			// the .log and .java files.
			assertEquals(4, dir.list().length);
			assertEquals(2, dir.list((d, sName) -> sName.endsWith(".txt")).length);
			assertTrue(new File(dir, "vecchio.log").exists());
			assertTrue(new File(dir, "nuovo.java").exists());
		} finally {
			for (File f : dir.listFiles()) f.delete();
			dir.delete();
		}
	}
}
