package no.dranorix.pro.dakat.client;

import java.io.File;
import java.io.FilenameFilter;

public class DakatFilnavnFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		// Rejects a name only when it is a file in dir and has no "htm"; folders stay listed.
		if (new File(dir, name).isFile() && name.indexOf("htm")<0)
			return false;
		else 
			return true;
	}
}
