package com.ebay.aero.kernel.jmx.utility;

import com.ebay.aero.kernel.jmx.BaseMBean;
import com.ebay.aero.kernel.jmx.JmxManager;
import com.ebay.aero.kernel.jmx.PersistenceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;

import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanAttributeInfo;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class abstracts the JMX Persistence feature of
 * jmxj. It provides methods to read mbean attributes from
 * and write/persist to a file as json.
 * <BR>Supported datatypes:<pre>
 * <li>int
 * <li>float
 * <li>long
 * <li>string
 * <li>double
 * <li>short
 * <li>char
 * <li>boolean</pre>
 *
 */
public class JmxJsonUtil {

	private static final Logger LOG = LoggerFactory.getLogger(JmxJsonUtil.class);

	// To be used for retrieving MBean attributes
	private static JMXUtilityImpl jmxUtility = new JMXUtilityImpl();
	/**
	 * Each key is the ObjectName string plus '_' plus the attribute name, e.g.
	 * "com.ebay.aero.jmx:type=cache,group=core,name=hits_MaxSize". The skip-list set allows
	 * concurrent adds and iteration without external locking.
	 */
	private static final ConcurrentSkipListSet<String> persistedAttributes =
		new ConcurrentSkipListSet<String>();

	/**
	 * This method reads the attribute values persisted in the json file specified by
	 * persistenceFilePath and sets them on the MBean specified by objectName.
	 *
	 * @param objectName 	name of the MBean for which properties need to be read
	 * @throws 				PersistenceException, IntrospectionException, InstanceNotFoundException, ReflectionException
	 */
	public static void readMBeanAttributes(BaseMBean mbean, ObjectName objectName,
			String persistenceFilePath) throws PersistenceException, IntrospectionException,
			InstanceNotFoundException, ReflectionException {

		// Null arguments are rejected before any file access.
		if (mbean == null) {
			throw new PersistenceException("BaseMBean cannot be null");
		}
		if (objectName == null) {
			throw new PersistenceException("ObjectName cannot be null");
		}
		if (persistenceFilePath == null || persistenceFilePath.isEmpty()) {
			throw new PersistenceException("persistenceFilePath cannot be null or empty");
		}

		if (LOG.isInfoEnabled()) {
			LOG.info("Reading JMX Bean [" + mbean.getBeanName()
							+ "] attributes from file :" + persistenceFilePath);
		}

		// Only attributes the MBean declares are looked up. Keys in the file with no matching
		// attribute are ignored.
		MBeanAttributeInfo[] attrInfo = JmxManager.getMBeanAttributes(objectName);

		Reader reader = null;
		InputStream fis = null;

		ObjectMapper mapper = new ObjectMapper();

		try{
			fis = new FileInputStream(new File(persistenceFilePath));
			reader = new InputStreamReader(fis, "UTF-8");
			JsonNode rootNode = mapper.readTree(reader);

			if (attrInfo.length > 0) {
				for (int i=0; i< attrInfo.length; i++) {

					// If attribute doesnt exist in the file,
					// we dont read the attribute
					JsonNode nodevalue = rootNode.path(attrInfo[i].getName());
					// path() yields a missing node rather than null. getTextValue() is null both
					// for missing keys and for non-text nodes, so only string values are read. The
					// writers in this class store values only as strings.
					if (nodevalue == null || nodevalue.getTextValue() == null) {
						continue;
					}

					Object value = null;
					if (JmxConstants.TYPE_LONG.equals(attrInfo[i].getType())
									|| JmxConstants.TYPE_LONG_WRAPPER.equals(attrInfo[i].getType())) {
						// Unparsable text throws NumberFormatException, which ends the whole read.
						// Attributes set earlier in the loop keep their new values.
						value = Long.valueOf(nodevalue.getTextValue());
					} else if (JmxConstants.TYPE_INT.equals(attrInfo[i].getType())
									|| JmxConstants.TYPE_INT_WRAPPER.equals(attrInfo[i].getType())) {
						value = Integer.valueOf(nodevalue.getTextValue());
					} else if (JmxConstants.TYPE_FLOAT.equals(attrInfo[i].getType())
									|| JmxConstants.TYPE_FLOAT_WRAPPER.equals(attrInfo[i].getType())) {
						value = Float.valueOf(nodevalue.getTextValue());
					} else if (JmxConstants.TYPE_STRING.equals(attrInfo[i].getType())) {
						value = nodevalue.getTextValue();
					} else if (JmxConstants.TYPE_BOOLEAN.equals(attrInfo[i].getType())
									|| JmxConstants.TYPE_BOOLEAN_WRAPPER.equals(attrInfo[i].getType())) {
						// Never throws: anything but "true" (ignoring case) becomes false.
						value = Boolean.valueOf(nodevalue.getTextValue());
					} else if (JmxConstants.TYPE_SHORT.equals(attrInfo[i].getType())
									|| JmxConstants.TYPE_SHORT_WRAPPER.equals(attrInfo[i].getType())) {
						value = Short.valueOf(nodevalue.getTextValue());
					} else if(JmxConstants.TYPE_DOUBLE.equals(attrInfo[i].getType())
									|| JmxConstants.TYPE_DOUBLE_WRAPPER.equals(attrInfo[i].getType())) {
						value = Double.valueOf(nodevalue.getTextValue());
					} else if(JmxConstants.TYPE_CHAR.equals(attrInfo[i].getType())
									|| JmxConstants.TYPE_CHAR_WRAPPER.equals(attrInfo[i].getType())) {
						// Only the first character is used. An empty string throws
						// StringIndexOutOfBoundsException, which none of the catches below handle.
						value = Character.valueOf(nodevalue.getTextValue().charAt(0));
					} else {
						LOG.error("Unhandled Data Type for attribute [" +
								attrInfo[i].getName() + "] and Type ["  + attrInfo[i].getType() + "]");
						// Unsupported types are skipped and the remaining attributes are still
						// processed.
						continue;
					}

					// Check if the attribute is writable/
					if (attrInfo[i].isWritable()) {
						// The value is set through the platform MBean server by ObjectName. The
						// key is recorded even when that call only logs an error.
						jmxUtility.setAttributeValue(objectName, attrInfo[i].getName(), value);
						persistedAttributes.add(objectName.toString() + '_' + attrInfo[i].getName());
					} else {
						// Read-only attributes are not recorded as persisted.
						LOG.warn("Attribute " + attrInfo[i].getName()
								+ " is not writable. Hence skipping setting attribute");
					}
				}
			}
		}catch (FileNotFoundException e) {
			LOG.error("File not found :" + persistenceFilePath, e);
			throw new PersistenceException("File not found :" + persistenceFilePath, e);
		}catch (IOException e) {
			LOG.error("Error while reading attributes from persistence file :"
							+ persistenceFilePath, e);
			throw new PersistenceException("Error while reading attributes from persistence file :"
							+ persistenceFilePath, e);
		}catch(NumberFormatException e) {
			LOG.error("Invalid values in persistence file :"
							+ persistenceFilePath, e);
			throw new PersistenceException("Invalid values in persistence file :"
							+ persistenceFilePath, e);
		}
		finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				LOG.error("Error in closing file reader for file :" + persistenceFilePath + e);
			}
		}
	}

	/**
	 * This method writes persists the attribute value to the persistence file.
	 * You can use a compiled pojo and write to the file by using this utility method.
	 * Call this method everytime the attribute value changes.
	 *
	 * @param mbean				instance of BaseMBean for whose attributes need to be updated
	 * @param attributeName		String name of the attribute
	 * @param attributeValue	new value of the attribute
	 *
	 * @throws 					IOException
	 */
	public static void updateMBeanAttribute(BaseMBean mbean, String attributeName, Object attributeValue)
			 throws IOException {
		// Values are stored as their toString() text, e.g. Integer 42 becomes "42", which
		// readMBeanAttributes parses back. A null value throws NullPointerException before
		// anything is written.
		String persistenceFilePath = mbean.getPersistenceFile();
		// A new file holds just this attribute; an existing file keeps its other keys.
		if (!persistenceFileExists(persistenceFilePath)) {
			createPersistenceFile(persistenceFilePath);
			persistAttribute(persistenceFilePath, attributeName, attributeValue.toString());
		} else {
			updateAttribute(persistenceFilePath, attributeName, attributeValue.toString() );
		}
		try {
			// The key uses the ObjectName rebuilt from the MBean's fields. isAttributePersisted
			// builds the same form.
			ObjectName on = new JMXUtilityImpl().createJmxObjectName(mbean);
			persistedAttributes.add(on.toString() + '_' + attributeName);
		} catch (Exception e) {
			LOG.warn("Error creating ObjectName", e);
		}
	}
	/**
	 * This method tells the caller if an MBean attribute has been persisted before
	 * or not. If it has not been persisted as of now, it is expected that the calling
	 * method shall persist the attribute to memory as well as the persistence file.
	 *
	 * @param mbean				instance of BaseMBean whose attribute needs to be checked
	 * @param attributeName		String name of the attribute
	 *
	 * @return					true if attribute has been persisted before, else false
	 */
	public static boolean isAttributePersisted( BaseMBean mbean, String attributeName ) {
		try {
			ObjectName on = new JMXUtilityImpl().createJmxObjectName(mbean);
			// Also false when the ObjectName cannot be built.
			return persistedAttributes.contains(on.toString() + '_' + attributeName);
		} catch (Exception e) {
			LOG.warn("Error creating ObjectName", e);
			return false;
		}
	}

	public static void clearPersistedAttributes() {
		// Clears the entries of every MBean, not just one.
		persistedAttributes.clear();
	}

	public static void clearPersistedAttributes( BaseMBean mbean ) {
		try {
			String objectName = new JMXUtilityImpl().createJmxObjectName(mbean).toString();

			/*
			 * Removing attributes corresponding to given mbean
			 * from the list of persistent attributes
			 */
			List<String> toBeRemoved = new ArrayList<String>();
			for (String obj : persistedAttributes) {
				// Matches are collected first and then removed in one call.
				if (obj.startsWith(objectName)) {
					toBeRemoved.add(obj);
				}
			}
			persistedAttributes.removeAll( toBeRemoved );
		} catch (Exception e) {
			LOG.warn("Error creating ObjectName", e);
		}
	}

	/**
	 * Checks if persistence file exists.
	 * @param persistFileName	String object for persistence filename.
	 * @return					boolean true, if file exists, else false
	 */
	private static synchronized boolean persistenceFileExists(String persistFileName) {
		// This and the other synchronized helpers share the JmxJsonUtil class lock, so file checks
		// and writes from different threads do not interleave.
		File file = new File(persistFileName);
		return file.exists() && !file.isDirectory();
	}

	/**
	 * Creates a persistence file with name filename
	 * @param fileName			name of the persistence filename
	 * @throws 					IOException
	 */
	private static synchronized void createPersistenceFile(String fileName) throws IOException {
		try {
			File file = new File(fileName);
			// An existing file is left untouched.
			if (!file.exists()) {
				boolean result = file.createNewFile();
				if (result == false) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Unable to create filename :" + fileName);
					}
					throw new PersistenceException("Unable to create filename :" + fileName);
				}
			}
		}catch (IOException e) {
			LOG.error("Persistence file cannot be created :" + fileName, e);
			throw e;
		}
	}

	/**
	 *	This method persists the attribute to the default persistence json file
	 * @param attributeName
	 * @param attributeValue
	 */
	private static synchronized void persistAttribute(String persistenceFilePath,
					String attributeName, Object attributeValue) throws IOException {
		if (LOG.isInfoEnabled()) {
			LOG.info("Persisting Attribute [" + attributeName + " = " + attributeValue
							+ "] to file :" + persistenceFilePath);
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode();
			// Callers pass attributeValue.toString(), so the cast holds.
			node.put(attributeName, (String) attributeValue);
			// Replaces the file with a one-key object; only called right after the file was
			// created.
			mapper.writeValue(new File(persistenceFilePath), node);
		}catch (IOException e) {
			// Write errors here are logged and not rethrown, unlike updateAttribute.
			LOG.error("Error in Persisting Attribute [" + attributeName + " = "
							+ attributeValue + "] " + "to file :" + persistenceFilePath, e);
		}
	}

	private static synchronized void updateAttribute(String persistenceFilePath, String attributeName,
					String attributeValue ) throws IOException {

		ObjectMapper mapper = new ObjectMapper();
		Reader reader = null;
		InputStream fis = null;
		try{
			fis = new FileInputStream(new File(persistenceFilePath));
			reader = new InputStreamReader(fis, "UTF-8");
			JsonNode rootNode = mapper.readTree(reader);
			JsonNode valueinFile = rootNode.path(attributeName);

			if(LOG.isInfoEnabled()) {
				if (valueinFile == null) {
					LOG.info("Attribute [" + attributeName
							+ "] does not exist in file. Persisting New value [" + attributeValue
							+ "] to file :" + persistenceFilePath);
				} else {
					LOG.info("Updating attribute [" + attributeName + "] Old Value in file ["
									+ valueinFile + "]" + " , New value [" + attributeValue + "] to file :"
									+ persistenceFilePath );
				}
			}
			((ObjectNode)rootNode).put(attributeName, attributeValue);
			// The whole tree is rewritten and other keys are kept. The cast above requires the
			// top-level JSON value to be an object.
			mapper.writeValue(new File(persistenceFilePath), rootNode);
		}catch (IOException e) {
			LOG.error("Error in writing JMX Bean Attribute [" + attributeName
							+ "] to file :" + persistenceFilePath, e);
			throw e;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				LOG.error("Error in closing file reader/writer for file :" + persistenceFilePath , e);
				throw e;
			}
		}
	}
}
