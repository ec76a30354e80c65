package com.raltetix.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts files by regular expressions matched against their path relative to a base directory,
 * with '/' separators (e.g. "/docs/a.txt"): a file must match <code>match</code> and must not match
 * <code>exclude</code>. Directories are only checked against <code>exclude</code>, so that
 * the folders below the base directory can still be browsed. A null expression is not checked.
 */
public class RegExpFileFilter implements FileFilter {

	private Pattern match_;

	private Pattern exclude_;

	private String baseDir_;

	/**
	 * @param match the expression the files must match, or null
	 * @param exclude the expression no accepted file or directory matches, or null
	 * @param baseDir the absolute path the matched paths are relative to
	 */
	public RegExpFileFilter(String match, String exclude, String baseDir) {
		match_ = match != null ? Pattern.compile(match) : null;
		exclude_ = exclude != null ? Pattern.compile(exclude) : null;
		baseDir_ = baseDir;
	}

	/**
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File file) {
		String path = file.getAbsolutePath();
		if (path.startsWith(baseDir_))
			path = path.substring(baseDir_.length());
		path = path.replace(File.separatorChar, '/');
		if (exclude_ != null && exclude_.matcher(path).matches())
			return false;
		return file.isDirectory() || match_ == null || match_.matcher(path).matches();
	}
}
