// Stand-in (stubs/) for JBuilder's com.borland.jbcl.control.Filer, which no registry serves.
package com.borland.jbcl.control;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.FilenameFilter;

/**
 * Stand-in for JBuilder's com.borland.jbcl.control.Filer (not served by any registry): a modal
 * file dialog on a frame; mode 1 saves, otherwise it opens. After cancel getFile and
 * getDirectory are null.
 */
public class Filer {
	private final FileDialog dialog;

	public Filer(Frame frame, String title) {
		this(frame, title, FileDialog.LOAD);
	}

	public Filer(Frame frame, String title, int mode) {
		dialog = new FileDialog(frame, title, mode == 1 ? FileDialog.SAVE : FileDialog.LOAD);
	}

	public void setFilenameFilter(FilenameFilter filter) {
		dialog.setFilenameFilter(filter);
	}

	public void show() {
		dialog.setVisible(true);
	}

	public String getFile() {
		return dialog.getFile();
	}

	public String getDirectory() {
		return dialog.getFile() == null ? null : dialog.getDirectory();
	}
}
