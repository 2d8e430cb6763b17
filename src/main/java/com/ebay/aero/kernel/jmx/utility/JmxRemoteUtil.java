package com.ebay.aero.kernel.jmx.utility;

import com.ebay.aero.kernel.jmx.AttributeInfo;
import com.ebay.aero.kernel.jmx.BaseMBean;
import com.ebay.aero.kernel.jmx.JmxManager;
import com.ebay.aero.kernel.jmx.RemoteConfigException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.management.MBeanAttributeInfo;
import javax.management.ObjectName;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility for updating the MBeanAttributes from remote
 */
public class JmxRemoteUtil {
	private static final Logger LOG = LoggerFactory.getLogger(JmxRemoteUtil.class);

	/**
	 * Setters named here are never filled from remote config, even when the config holds a
	 * matching key.
	 */
	private static List<String> baseMBeanMethods = getMethodsTobeIgnored();

	private static JMXUtilityImpl jmxUtility = new JMXUtilityImpl();

	/**
	 * Update the default MBean properties from remote Config Service
	 *
	 * @param mbean
	 * @param config
	 */
	 public static void updateMBeanPropertiesFromRemote(final BaseMBean mbean,final Configuration config) throws RemoteConfigException {
		 // Get all the attributes for which the setter methods are defined
		 final List<Method> attributeMethods = new ArrayList<Method>();
		 for(final Method m : mbean.getClass().getMethods()){
			 // Includes inherited public setters; every collected method must take at least one
			 // parameter, and only the first parameter's type picks the conversion.
			 if(m.getName().startsWith("set") && !baseMBeanMethods.contains(m.getName())){
				 attributeMethods.add(m);
			 }
		 }

		// For each method , get the corresponding attribute value from remote and set
		if(!attributeMethods.isEmpty()){
			for(final Method m : attributeMethods){
				// For example "setMaxSize" reads config key "MaxSize", so keys are case-sensitive
				// and start with a capital letter.
				final String attrName =m.getName().substring(3); // gets the Attribute Name by dropping the "set"
				final String type = m.getParameterTypes()[0].getCanonicalName(); // get the first parameter type

				if(config.containsKey(attrName)){
					// Reached only after containsKey, so a missing key never reaches the typed
					// getters here.
					final Object value = getAttributeValueFromConfig(mbean, config, attrName, type);
					// For unhandled data types we return null
					if(value == null){
						// An unsupported type leaves the setter uncalled and the MBean keeps its
						// current value.
						continue;
					}else{
						if(LOG.isDebugEnabled()){
							LOG.debug("Updated property value from remote. key={}, value={}", attrName,value.toString());
						}
						try{
							m.invoke(mbean, value);
						} catch(Exception e){
							// The first failing setter aborts the loop, so setters later in the
							// list are not applied.
							throw new RemoteConfigException("Error when setting the attribute value from remote for ["+attrName+"] and Mbean ["+mbean.getBeanName()+"]",e);
						}
					}
				}else{
					// A missing key is only logged, not an error.
					LOG.warn("Property does not exist in config service. Default values from user will be used. [mbean={}, key={}]",mbean.getBeanName(),attrName);
				}
			}
		}
	}


	/**
	 * Get the attribute information for a MBean-attrName combination
	 *
	 * @param mbean
	 * @param config
	 * @param attrName
	 * @return AttributeInfo
	 * @throws RemoteConfigException
	 */
	public static AttributeInfo getAttributeInfoFromEvent(final BaseMBean mbean,final Configuration config,final String attrName){
		if(mbean == null ){
			throw new RemoteConfigException("MBean cannot be null");
		}
		if(config == null ){
			throw new RemoteConfigException("Config cannot be null");
		}
		if(attrName == null ){
			throw new RemoteConfigException("Attribute Name cannot be null");
		}
		ObjectName objname = null;
		MBeanAttributeInfo[] attrInfo = null;

		try{
			objname = getObjectName(mbean);
			attrInfo =JmxManager.getMBeanAttributes(objname);

			if (attrInfo.length > 0) {
				for (int i = 0; i < attrInfo.length; i++) {
					if (attrInfo[i].getName().equals(attrName)) {
						// MBeanAttributeInfo reports names such as "int" or "java.lang.String",
						// which match the branches in getAttributeValueFromConfig.
						final String type = attrInfo[i].getType();
						// Unlike updateMBeanPropertiesFromRemote, there is no containsKey check
						// here, so a missing key surfaces as a RemoteConfigException from the
						// catch below.
						final Object value = getAttributeValueFromConfig(mbean, config, attrName, type);

						if (value != null) {
							final AttributeInfo attributeInfo = new AttributeInfo();
							attributeInfo.setAttributeName(attrName);
							attributeInfo.setAttributeType(type);
							attributeInfo.setAttributeValue(value);
							return attributeInfo;
						}
					}
				}
			}

		} catch(final Exception e){
			throw new RemoteConfigException("Error when setting the attribute value from remote for ["+attrName+"] and Mbean ["+mbean.getBeanName()+"]",e);
		}

		return null;
	}

	/**
	 * Check if the current attribute value is changed in the event, when compared to default value
	 *
	 * @param mbean
	 * @param attrName
	 * @param attrValue
	 * @return boolean
	 * @throws RemoteConfigException
	 */
	public static boolean isValueChanged(final BaseMBean mbean,final String attrName , final Object attrValue) {
		if(mbean == null ){
			throw new RemoteConfigException("MBean cannot be null");
		}
		if(attrName == null ){
			throw new RemoteConfigException("Attribute Name cannot be null");
		}
		if(attrValue == null ){
			throw new RemoteConfigException("Attribute Value cannot be null");
		}
		try{
			final ObjectName objname = getObjectName(mbean);

			if(attrValue.toString().equals(JmxManager.getMBeanAttributeValue(objname, attrName).toString())){
				return false;
			}
		} catch(final Exception e){
			throw new RemoteConfigException("Error when checking is attribute value has changed for Attribute ["+attrName+"] and Mbean ["+mbean.getBeanName()+"]",e);
		}

		return true;
	}

	/**
	 * -------------------------------------------------------------------
	 * PRIVATE METHODS SECTION
	 * -------------------------------------------------------------------
	 */

	/**
	 * Utility function to generate the Object Name
	 *
	 * @return ObjectName
	 * @throws RemoteConfigException
	 */
	private static ObjectName getObjectName( final BaseMBean mbeanClass) throws RemoteConfigException {
		try{
			return jmxUtility.createJmxObjectName(mbeanClass.getType(), mbeanClass.getGroup(), mbeanClass.getBeanName(), mbeanClass.getDomain());
		} catch(final Exception e){
			throw new RemoteConfigException("Error when creating Object Name for Mbean ["+mbeanClass.getBeanName()+"]",e);
		}
	}

	/**
	 * Get all the methods to be skipped
	 *
	 * @return List<String>
	 */
	private static List<String> getMethodsTobeIgnored(){
		final List<String> methods = new LinkedList<String>();
		methods.add("setDescription");
		methods.add("setPersistenceFile");
		methods.add("setVersion");
		methods.add("setTimeStamp");
		methods.add("setConfig");

		return methods;
	}

	/**
	 * Get the value to the specified attribute from Config
	 *
	 * @param mbean
	 * @param config
	 * @param attributeName
	 * @param attributeType
	 * @return Object
	 */
	private static Object getAttributeValueFromConfig(final BaseMBean mbean, final Configuration config , final String attributeName , final String attributeType) {
		// Primitive and wrapper types share a branch. char, byte and any object type other than
		// String go to the unhandled branch and yield null.
		Object value = null;

		if("long".equals(attributeType) || "java.lang.Long".equals(attributeType) ){
			value = config.getLong(attributeName);
		} else if("int".equals(attributeType) || "java.lang.Integer".equals(attributeType)){
			value = config.getInt(attributeName);
		} else if("float".equals(attributeType) || "java.lang.Float".equals(attributeType)){
			value = config.getFloat(attributeName);
		}else if("java.lang.String".equals(attributeType)){
			// getString can return null, which callers treat the same as an unhandled type.
			value = config.getString(attributeName);
		}else if("boolean".equals(attributeType) || "java.lang.Boolean".equals(attributeType)){
			value = config.getBoolean(attributeName);
		}else if("short".equals(attributeType) || "java.lang.Short".equals(attributeType)){
			value = config.getShort(attributeName);
		}else if("double".equals(attributeType) || "java.lang.Double".equals(attributeType)){
			value = config.getDouble(attributeName);
		}else{
			//Cannot handle the following data types :--
			//Byte , Char , Object ,List<String> , Vector<String>, ArrayList<String>
			LOG.error("Unhandled Data Type for attribute [{}] and Type [{}] in MBean [{}]",new Object[]{attributeName,attributeType ,mbean.getBeanName()});
			return null;
		}

		return value;
	}
}
