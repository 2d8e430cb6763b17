package com.ebay.aero.kernel.jmx;

import com.ebay.aero.kernel.context.RuntimeContext;
import com.ebay.aero.kernel.context.RuntimeContextFactory;
import com.ebay.aero.kernel.jmx.utility.JMXUtilityImpl;
import com.ebay.aero.kernel.jmx.utility.JmxJsonUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MBeans can be persisted in a JSON file. This class abstracts the initialization of
 * persistence properties whenever a JMX MBean is instantiated.
 * <p>
 * The persistence file for the MBean is determined as follows:
 * <p>
 * 1. If name of the persistence file is explicitly set by the MBean for itself using setPersistenceFile(),
 * that name is prefixed with 'tmp_jmx_persist_' and suffixed with '.json'
 * <p>
 * Else
 * the persistence file is formed using the name of object name of the MBean (based on the JMX object name inputs
 * 		provided by the MBean).
 * Example: tmp_jmx_persist_<classname>_<hashcode_of_objectname>.json.
 * <p>
 * Once name of the file is determined, MBean properties that change
 * at runtime either through JVisualVM or thro' via Notification thread or anything else
 * is persisted into the JSON file.
 * <p>
 *Whenever the particular MBean is instantiated again, the values are populated into the MBean
 * fields.
 */
public class JmxPersistenceManager {

	/**
	 * Resolved once when the class loads, so a resource root that becomes available later is not
	 * picked up.
	 */
	private static final String ROOT_PATH = getRootPath();
	private static final String PERSISTENCE_FILE_NAME_PREFIX = "tmp_jmx_persist_";
	private static final String PERSISTENCE_FILE_NAME_EXT = ".json";
	/**
	 * Anchored at both ends, so find() succeeds only when every character is a letter, digit,
	 * underscore or hyphen.
	 */
	private static final String FILENAME_REGEX_PATTERN = "^[a-zA-Z0-9_-]*$";
	private static final Pattern FILENAME_COMPILED_PATTERN = Pattern.compile(FILENAME_REGEX_PATTERN);
	private static final Logger LOG = LoggerFactory.getLogger(JmxPersistenceManager.class);

	/**
	 * Names chosen through setPersistenceFile() are claimed here for the life of the class.
	 * Nothing in this class removes them, so a second MBean using the same name is rejected.
	 */
	static final Set<String> userDefinedPersistentFiles = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Loads the persisted attribute values into the MBean if its persistence file exists.
	 *
	 * @param mbean  	instance of BaseMbean
	 * @param name  	instance of ObjectName
	 * @throws 			PersistenceException
	 */
	protected static void handlePersistence(BaseMBean mbean, ObjectName name) throws PersistenceException {
		// The stored value is used as a full path. When no regular file exists there, the MBean
		// keeps its current values.
		String persistenceFilePath = mbean.getPersistenceFile();

		if (LOG.isDebugEnabled()) {
			LOG.debug("Persistence file url for JMX Bean [" + mbean.getBeanName() + "] is [" + persistenceFilePath + "]");
		}

		// Any failure, including a bad value in the file, reaches the caller as a
		// PersistenceException naming the ObjectName.
		try {
			if (persistenceFileExists(persistenceFilePath)) {
				JmxJsonUtil.readMBeanAttributes(mbean, name, persistenceFilePath);
			}
		} catch (Exception e) {
			throw new PersistenceException("Error while handling persistence for mbean [" + name + "]", e);
		}
	}

	protected static void updateMBeanProperty(BaseMBean mbean, String attributeName, Object attributeValue) {
		try{
			// The change is written to disk only when JmxManager.get returns an entry for this
			// MBean. Otherwise it is silently skipped.
			if (JmxManager.get(mbean) != null) {
				JmxJsonUtil.updateMBeanAttribute(mbean, attributeName, attributeValue);
			}
		} catch (Exception e) {
			LOG.error("JMX MBean attribute [" + attributeName + "] cannot be changed for MBean "
							+ "[" + mbean.getClass() + "] ", e);
			// The error is logged and then rethrown, so the caller sees the failed write.
			throw new PersistenceException("Exception while updating the Mbean attribute to the persistence file", e);
		}
	}

    /**
     * Gets the name of the persistence file.
     *
     * @return String 				name of the persistence file
     * @throws 						PersistenceException
     */
	protected static String getPersistenceFilePath(BaseMBean mbean) throws PersistenceException{
		// A user-chosen name takes priority over the generated one and carries no hash, so it
		// stays the same across restarts. Example: name "cache" with root "/app" gives
		// "/app/tmp_jmx_persist_cache.json".
		if (mbean.getPersistenceFile() != null) {

			if (!isFilenameValid(mbean.getPersistenceFile())) {
				throw new PersistenceException("Persistence filename is invalid. "
						+ "Only alphabets, numbers, underscores and hyphens allowed : " + mbean.getPersistenceFile());
			}

			// Raise Exception if Persistence file already exists
			if (userDefinedPersistentFiles.contains(mbean.getPersistenceFile())) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Persistence file already exists : " + mbean.getPersistenceFile());
				}
				throw new PersistenceException("Persistence file already exists : " + mbean.getPersistenceFile());
			}

			userDefinedPersistentFiles.add(mbean.getPersistenceFile());
			return constructFilePath(mbean.getPersistenceFile(), null);
		}

		ObjectName objectName = null;
		try {
			objectName = new JMXUtilityImpl().createJmxObjectName(mbean);
		} catch (Exception e) {
			throw new PersistenceException("Error creating ObjectName", e);
		}
		// Generated form: "<root>/tmp_jmx_persist_<class name>_<ObjectName hashCode>.json".
		return constructFilePath(mbean.getClass().getName(), objectName);
	}

	private static String constructFilePath(String classname, ObjectName objectName) {

		StringBuilder filename = new StringBuilder();
		filename.append(ROOT_PATH);

		// A slash is added only when the root lacks one, so the separator is never doubled.
		if (!ROOT_PATH.endsWith("/")) {
			filename.append("/");
		}

		filename.append(PERSISTENCE_FILE_NAME_PREFIX).append(classname);

		if (objectName != null) {
			filename.append('_').append(objectName.hashCode());
		}

		filename.append(PERSISTENCE_FILE_NAME_EXT);
		// Backslashes in a Windows root become '/', which java.io.File also accepts there.
		return filename.toString().replace('\\', '/');
	}

	/**
	 * Checks if the persistence file exists.
	 * @param persistFileName	String object for persistence filename.
	 *
	 * @return	true, if file exists, else false
	 */
	private static boolean persistenceFileExists(String persistFileName) {
		File file = new File(persistFileName);
		// A directory with the file's name counts as no file.
		return file.exists() && !file.isDirectory();
	}

	/**
	 * Checks if file name matches acceptable pattern or not
	 *
	 * @param String 		file to be checked
	 * @return 				boolean true if filename matches else false
	 */
	private static boolean isFilenameValid(String file) {
		Matcher matcher = FILENAME_COMPILED_PATTERN.matcher(file);
    	if (file == null || file.isEmpty()) {
    		return false;
    	}
    	return matcher.find();
	}

	/**
	 * Gets the root directory path.
	 * Returns the resource root of the runtime context or
	 * the working directory if no resource root is available.
	 *
	 * @return 	String 		path of root directory or working directory
	 */
	private static String getRootPath() {
		RuntimeContext ctx = RuntimeContextFactory.getContext();
		if ((ctx != null) && (ctx.getResourceRoot() != null)) {
			return ctx.getResourceRoot().getFile();
		}
		// Falls back to the JVM working directory.
		return System.getProperty("user.dir");
	}
}
