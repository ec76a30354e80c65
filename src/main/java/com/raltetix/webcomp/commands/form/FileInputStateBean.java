package com.raltetix.webcomp.commands.form;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletRegistration;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

/**
 * Stato scrivibile da request del componente fileInput.
 *
 */
public class FileInputStateBean extends SingleValueInputStateBean {

	private static final int MAX_NUM_SAME_NAME_FILE = 100;

	private static final long serialVersionUID = -2371076100568989642L;

	private static final Logger logger_ = Logger.getLogger(FileInputStateBean.class);
	
	/** default dire where the file will be uploaded if not configured */
	public static final String UPLOAD_TEMP_DIR = "/upload/temp";

	private File value_;
	private File upload_;

	private String originalFileName_;

	private FileItem fileItem;

	/** dire where the file will be uploaded */
	private String uploadDir_ = UPLOAD_TEMP_DIR;

	private long maxFileSize_ = -1;
	/**
	 * Upload file to directory uploadDir.
	 * The file, if provided, will be added to the directory specified in the tag
	 * with attribute "uploadDir" (a relative directory is resolved against the web application root).
	 * The file will be named after the uploaded file followed by a progressive number
	 * (filename1.ext, filename2.ext ...filename100.ext): the first name not already existing is used.
	 *
	 * @param request Servlet request
	 * @param fileItems List of all <code>FileItem</code> uploaded from http client
	 * @throws ValidationException
	 */
	protected void uploadFile(HttpServletRequest request, List fileItems) throws ValidationException {
		try{
			// validate the upload directory
			if (uploadDir_ == null){
				throw new ValidationException("La directory di upload non è stata specificata", getId(), "");
			}
			// magari l'utente potrebbe avere inserito una path assoluta?
			upload_ = new File(uploadDir_);

			// get the web application root
			String webappRoot = request.getSession().getServletContext().getRealPath("/");
			webappRoot = new File(webappRoot).getAbsolutePath();
			if (! upload_.isAbsolute()){
				// add the absolute path to the upload dir
				uploadDir_ = new File(webappRoot, uploadDir_).getPath();
				upload_ = new File(uploadDir_);
			}

			// Se la directory di upload non esiste, crearla
			if (!upload_.exists()){
				upload_.mkdirs();
			}
			logger_.debug("il file sarà aggiunto alla directory " + upload_.getAbsolutePath());

			// get the file to upload
			value_ = uploadFile(fileItems, request.getSession().getServletContext());
			if (value_ == null){
				logger_.debug("Non è stato specificato nessun file.");
				return;
			}
			// read test
			readTest();
		} catch (ValidationException ve){
			throw ve;
		} catch (Exception ve) {
			logger_.error("Errore durante l'upload del file", ve);
			throw new ValidationException("Errore durante l'upload del file", getId() , this.value_ != null ? this.value_.getName() : "");
		}
	}

	/**
	 * Controlla che il file sia stato caricato sul server senza problemi: legge un byte dall'input stream del file
	 *
	 */
	private void readTest() throws ValidationException {
		if (this.value_ != null) {
			try (FileInputStream fis = new FileInputStream(this.value_)) {
				fis.read();
			} catch (IOException fnfe) {
				logger_.error("Can't read from input stream from the uploaded file. Check the path syntax", fnfe);
				throw new ValidationException("Can't read from input stream from the uploaded file. Check the path syntax", getId(), this.value_.getName());
			}

		}

	}

	private void validateFile(FileItem item) throws ValidationException {
		String fileName = item.getName();
		try{
	        if (fileName == null || fileName.length() == 0){
	        	// verify if field is required
	        	if (isRequired()){
	        		throw new ValidationException("Field is required", getId(), fileName);
	        	} else {
	        		return;
	        	}
	        }
	        // test file input stream
	        try {
	            if (item.getInputStream().read() == -1) {
	                throw new ValidationException("Can't get input stream from file", getId(), fileName);
	            }
	        } catch (IOException ioe) {
	        	logger_.error(ioe.getMessage()+"", ioe);
	            throw new ValidationException("Can't get input stream from file", getId() , fileName);
	        }

	        // validate maximum file size
	        if (maxFileSize_ > 0 && item.getSize() > maxFileSize_){
	        	throw new ValidationException("max_file_size_exceeded", getId(), fileName);
	        }
        	// delete if preceding error exists
	        setError((ValidationException)null);
		} catch (Exception exc){
			setError(new ValidationException(exc, getId(), fileName));
			throw getError();
		}
	}

	/**
	 *
	 * @param fileItems List of all <code>FileItem</code> uploaded from http client
	 * @param context the web application, which must not get a file it would run
	 * @return the uploaded file, or null if no file was specified
	 * @throws Exception
	 */
	private File uploadFile(List fileItems, ServletContext context) throws Exception {
		File uploadedFile = null;
		Iterator i = fileItems.iterator();
		while (i.hasNext()){
			FileItem item = (FileItem) i.next();
			if (item.isFormField()){
				continue;
			} else {
				// validate this file
				try {
					validateFile(item);
				} catch (ValidationException ve){
					throw ve;
				}

				String fileName = getFileNameValidated(item);
				setOriginalFileName(fileName);
				if (fileName == null || "".equals(fileName.trim())){
					// no file specified
					continue;
				} else {
					if (isRunByServer(fileName, context)){
						setError(new ValidationException("File type not accepted in this directory", getId(), fileName));
						throw getError();
					}
					setFileItem(item);
					File fileToUpload = buildNewFileName(fileName);
					uploadedFile = fileToUpload;
					// upload the file
					item.write(fileToUpload);
					break;
				}
			}
		}
		return uploadedFile;
	}

	/**
	 * Check the file name for consistence
	 * @param item
	 * @return
	 */
	private String getFileNameValidated(FileItem item) {
		String name = item.getName();
		// il client puo' inviare il path completo del file: si tiene solo il nome del file
		File checkIfPathIncluded = new File(name);
		name = checkIfPathIncluded.getName();
		return name;
	}

	/**
	 * True when the upload directory is inside the web application and one of its servlets (such
	 * as the JSP servlet) is mapped to the extension of the file name, so the file could be run.
	 */
	private boolean isRunByServer(String fileName, ServletContext context) throws IOException {
		String root = new File(context.getRealPath("/")).getCanonicalPath() + File.separator;
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || !(upload_.getCanonicalPath() + File.separator).startsWith(root)){
			return false;
		}
		for (ServletRegistration servlet : context.getServletRegistrations().values()){
			if (servlet.getMappings().contains("*" + fileName.substring(dot))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Costruisce il file di destinazione aggiungendo un numero progressivo al nome del file
	 * es. filename1.pdf, filename2.pdf: si usa il primo che non esiste gia'
	 * @param fileName
	 * @return
	 */
	private File buildNewFileName(String fileName) throws Exception{
		int i = 1;
		try {
			while (i <= MAX_NUM_SAME_NAME_FILE){
				int dot = fileName.lastIndexOf('.');
				String extension = dot >= 0 ? fileName.substring(dot) : "";
				String newName = dot >= 0 ? fileName.substring(0, dot) : fileName;
				String newFileName = newName + String.valueOf(i) + extension;
				File fileDest = new File(upload_, newFileName);
				if (!fileDest.exists()){
					return fileDest;
				}
				i ++;
			}
			return null; // no new file name available (after 100 tests)
		} catch (Exception ioe){
			throw ioe;
		}
	}

	/**
	 *
	 * @return directory where the file will be uploaded
	 */
	public String getUploadDir(){
		return uploadDir_;
	}

	public void setUploadDir(String uploadDir){
		this.uploadDir_ = uploadDir;
	}

	public FileInputStateBean(boolean required) {
		super(required);
	}

	public String getStringValue() {
		return value_ == null ? "" : value_.getName();
	}

	public File getValue() {
		return value_;
	}

	public void setValue(File value){
		this.value_ = value;
	}

	/**
	 *	Resetta il valore del componente
	 */
	public void clear() {
		value_ = null;
	}

	public Object getObjectValue() {
		return value_;
	}
	public  void setValue(String[] value) throws ValidationException{}
	protected  void parseValue(String value) throws Exception {}

    public FileItem getFileItem() {
		return fileItem;
	}

	public void setFileItem(FileItem fileItem) {
		this.fileItem = fileItem;
	}

	public String getOriginalFileName() {
		return this.originalFileName_;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName_ = originalFileName;
	}

	public void setMaxFileSize(long maxFileSize) {
		this.maxFileSize_ = maxFileSize;
	}
}
