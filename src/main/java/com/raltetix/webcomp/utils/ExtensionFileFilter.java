package com.raltetix.webcomp.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name ends with a dot and the given extension (case ignored), and the
 * directories when <code>display</code> is true.
 */
public class ExtensionFileFilter implements FileFilter {

	private String suffix_;

	private boolean display_;

	/**
	 * @param extension the extension without the dot, e.g. "txt"
	 * @param display whether directories are accepted too
	 */
	public ExtensionFileFilter(String extension, boolean display) {
		suffix_ = "." + extension.toLowerCase();
		display_ = display;
	}

	/**
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File file) {
		if (file.isDirectory())
			return display_;
		return file.getName().toLowerCase().endsWith(suffix_);
	}
}
