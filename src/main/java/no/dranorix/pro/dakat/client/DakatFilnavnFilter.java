package no.dranorix.pro.dakat.client;

import java.io.File;
import java.io.FilenameFilter;

public class DakatFilnavnFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		// Rejects a name only when dir is a file and the name has no "htm".
		if (dir.isFile() && name.indexOf("htm")<0)
			return false;
		else 
			return true;
	}
}
