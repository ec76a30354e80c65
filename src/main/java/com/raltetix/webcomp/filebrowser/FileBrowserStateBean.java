/*
 * Holds a file browser's navigation state: a base directory, a current directory, and listing
 * filters made of an extension plus display flag or match and exclude patterns. setBaseDir
 * validates the base path, makes it the current directory and derives escaped and slash-separated
 * forms of it. Listing, parent lookup and relative paths all read baseDir_, so setBaseDir has to
 * run before them. FileBean is an inner, non-static File subclass, which lets its listing and path
 * methods read the enclosing bean's filters and base directory.
 */
package com.raltetix.webcomp.filebrowser;

import com.raltetix.utils.RegExpFileFilter;
import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.utils.ExtensionFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.Date;

public class FileBrowserStateBean extends AbstractComponentStateBean {

  private static final long serialVersionUID = 2378199194196877806L;

  private FileBean baseDir_;

  private String escapedBaseDir_;
  
  private String unixBaseDir_;

  private FileBean currentDir_;
  
  private String extension_;

  private String match_;
  
  private String exclude_;

  private boolean display_;
  

  public FileBrowserStateBean() {
    super();
  }

  
  

  public FileBean getBaseDir() {
  	return baseDir_;
  }
  
  public void setBaseDir( final String baseDir ) throws FileNotFoundException {
  	baseDir_ = new FileBean(baseDir);
    if (!baseDir_.exists()) {
      throw new FileNotFoundException("File " + baseDir + " not found");
    }
    if (!baseDir_.isDirectory()) {
      throw new FileNotFoundException("File " + baseDir + " is not a directory");
    }
    // Makes the base the starting current directory; setCurrentDir repeats the existence and
    // directory checks.
    setCurrentDir(baseDir);
    // Doubles each backslash, so C:\data becomes C:\\data.
    escapedBaseDir_ = baseDir.replaceAll("\\\\", "\\\\\\\\");
    // Collapses each run of backslashes into one slash, so C:\\data\x becomes C:/data/x.
    unixBaseDir_ = baseDir.replaceAll("(\\\\)+", "/");
  }


  public String getEscapedBaseDir() {
  	return escapedBaseDir_;
  }
  
  
  public String getUnixBaseDir() {
    return unixBaseDir_;
  }

  
  public FileBean getCurrentDir() {
    return currentDir_;
  }



  /**
   * Both checks run before the field is replaced, so a failed call leaves the previous current
   * directory in place.
   */
  public void setCurrentDir( final String currentDir ) throws FileNotFoundException {
  	FileBean newDir = new FileBean(currentDir);
    if (!newDir.exists()) {
      throw new FileNotFoundException("File " + currentDir + " not found");
    }
    if (!newDir.isDirectory()) {
      throw new FileNotFoundException("File " + currentDir + " is not a directory");
    }
    currentDir_ = newDir;
  }



  public String getExtension() {
  	return extension_;
  }
  
  public void setExtension( final String extension ) {
  	extension_ = extension;
  }

  
 
  public FileBean[] getFiles() {
  	// Match or exclude patterns take precedence over the extension: with extension "txt" and no
  	// patterns an ExtensionFileFilter is used, but setting match switches to RegExpFileFilter and
  	// ignores the extension.
  	if (match_ == null && exclude_ == null){
  		if (extension_ != null) {
    		return currentDir_.getFiles(new ExtensionFileFilter(extension_, display_));
    	} else  {
    		return currentDir_.getFiles();
    	}
  	}
  	return currentDir_.getFiles(new RegExpFileFilter(match_, exclude_, baseDir_.getAbsolutePath()));
  }
  
  
  public File getParent() {
  	// Uses File.equals on the paths and returns null at the base directory.
  	if (!baseDir_.equals(currentDir_)) {
  		return currentDir_.getParentFile();
  	} else {
  		return null;
  	}
  } 
  
  
  public boolean isDisplay() {
  		return display_;
  }
  
  
  public void setDisplay( final boolean display ){
  	display_ = display;
  }


  /**
   * Returns the match pattern, the same value as getMatch.
   */
  public String getFilter(){
    return match_;
  }


  public void setMatch( final String filter ) {
    match_ = filter;
  }
  
  
  public void setExclude( final String filter ){
    exclude_ = filter;
  }
  
  public String getMatch(){
    return match_;
  }

  public String getExclude(){
    return exclude_;
  }


/**
 * A special purpose File's subclass to help for page implementation
 * */
  public class FileBean extends File{

		public FileBean( final File parent , final String child ) {
			super(parent, child);
		}

		public FileBean( final String pathname ) {
			super(pathname);
		}

		public FileBean( final String parent , final String child ) {
			super(parent, child);
		}

		public FileBean( final URI uri ) {
			super(uri);
		}
		
		/**
		 * A null filter lists everything. Each entry is rewrapped as a FileBean from its absolute
		 * path, so the relative-path methods work on the results.
		 */
		public FileBean[] getFiles( final FileFilter filter  ){
	    File[] files;
			if (filter == null) {
	      files = listFiles();
	    } else {
	      files = listFiles(filter);
	    }
	    FileBean[] result = new FileBean[files.length];
	    for (int i = 0; i < files.length; i++) {
	      result[i] = new FileBean(files[i].getAbsolutePath());
	    }
	    return result;
		}
		
		/**
		 * Applies the same filter choice as the enclosing bean's getFiles, but lists this
		 * directory rather than currentDir_.
		 */
		public FileBean[] getFiles(){
			if (match_ == null && exclude_ == null){
	  		if (extension_ != null) {
	    		return getFiles(new ExtensionFileFilter(extension_, display_));
	    	} else  {
	    		return getFiles(null);
	    	}
	  	}
	  	return getFiles(new RegExpFileFilter(match_, exclude_, baseDir_.getAbsolutePath()));
		}
		
		public File getParentFile(){
			// Wraps the parent path in a FileBean so it keeps the relative-path helpers.
			return new FileBean(super.getParent());
		}
		
    /**
     * Get file path including root directory
     * 
     * @return String
     */
    public String getRelativePathWithRoot() {
      // For base /srv/data, the parent is /srv, so rootString is "/data", and /srv/data/a/b.txt
      // gives "/data/a/b.txt". When the base has no parent, parentBaseDir is empty and the whole
      // base path is kept.
      FileBean root = new FileBean(baseDir_.getAbsolutePath());
      String baseDir = baseDir_.getAbsolutePath();
      String parentBaseDir = root.getParent() == null ? "" : new FileBean(root.getParent()).getAbsolutePath();
      String rootString = baseDir.substring(parentBaseDir.length());
      return rootString + getRelativePath();
    }

		
    /**
     * Relative Path removing root directory
     * */
    public String getRelativePath(){
    	// Removes as many leading characters as the base path has, so /srv/data/a/b.txt under
    	// /srv/data gives "/a/b.txt".
    	return getAbsolutePath().substring(baseDir_.getAbsolutePath().length());
    }
    
    public Date getModified(){
    	return new Date(super.lastModified());
    }
    
    public String getId(){
    	// Only forward slashes become spaces, so "/a/b.txt" gives " a b.txt".
    	return getRelativePath().replace('/', ' ');
    }

    public long getLength() {
      return super.length();
    }

    /**
     * Drops decimal digits instead of dividing by 1024, so 1500 bytes gives "1 KB", 1048575 gives
     * "1048 KB" and 2500000 gives "2 MB".
     */
    public String getFormattedSize() {
      String fsize = "";
      long size = super.length();
      String ssize = Long.toString(size);
      if (size < 1024) {
        fsize = ssize + " bytes";
      } else if (size < 1048576) {
        fsize = ssize.substring(0, ssize.length() - 3) + " KB";
      } else {
        fsize = ssize.substring(0, ssize.length() - 6) + " MB";
      }
      return fsize;
    }
  }
}
