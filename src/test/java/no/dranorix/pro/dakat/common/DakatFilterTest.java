package no.dranorix.pro.dakat.common;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import no.dranorix.pro.dakat.client.DakatFilnavnFilter;

/** The file name filters of the file dialogs, on a folder as the dialogs list it. */
public class DakatFilterTest {
	static String[] liste(File dir, java.io.FilenameFilter f) {
		String[] s = dir.list(f);
		Arrays.sort(s);
		return s;
	}

	@Test
	public void filtreneSlipperGjennomRiktigeFiler() throws Exception {
		File dir = Files.createTempDirectory("filtre").toFile();
		for (String n : new String[] { "a", "b.txt", "c.MDB", "side.htm", "notat.doc" })
			new File(dir, n).createNewFile();
		new File(dir, "mappe").mkdir();
		assertArrayEquals(new String[] { "b.txt" }, liste(dir, DakatGlobals.filenameFilterTxt()));
		assertArrayEquals(new String[] { "c.MDB" }, liste(dir, DakatGlobals.filenameFilterMdb()));
		// help pages: only .htm files, and folders to move through
		assertArrayEquals(new String[] { "mappe", "side.htm" }, liste(dir, new DakatFilnavnFilter()));
	}
}
