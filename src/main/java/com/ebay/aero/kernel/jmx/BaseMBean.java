package com.ebay.aero.kernel.jmx;

import com.ebay.aero.kernel.jmx.utility.JmxRemoteUtil;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.JMException;
import javax.management.ObjectName;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.event.ConfigurationEvent;
import org.apache.commons.configuration.event.ConfigurationListener;

/**
 * Base class of the MBeans that JmxManager registers. A subclass follows the standard MBean
 * rules (class X implements the interface XMBean) and names itself through the constructor.
 * <p>
 * Its public setters are the ones JmxRemoteUtil skips: any other public set method is an attribute.
 * <p>
 * When registered for remote management, it listens to its configuration in the config service
 * and sets a changed value on itself through the MBean server, so the change is persisted.
 */
public abstract class BaseMBean implements ConfigurationListener {

	private final String type;
	private final String group;
	private final String beanName;
	private final String domain;
	private String description;
	private String version;
	private long timeStamp;
	private String persistenceFile;
	private Configuration config;

	protected BaseMBean(String type, String group, String beanName) {
		this(type, group, beanName, null);
	}

	protected BaseMBean(String type, String group, String beanName, String domain) {
		this.type = type;
		this.group = group;
		this.beanName = beanName;
		this.domain = domain;
	}

	public String getType() {
		return type;
	}

	public String getGroup() {
		return group;
	}

	public String getBeanName() {
		return beanName;
	}

	public String getDomain() {
		return domain;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * @return	the persistence file name chosen by the MBean, or once registered the file's path
	 */
	public String getPersistenceFile() {
		return persistenceFile;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPersistenceFile(String persistenceFile) {
		this.persistenceFile = persistenceFile;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setConfig(Configuration config) {
		this.config = config;
	}

	@Override
	public void configurationChanged(ConfigurationEvent event) {
		ObjectName name = JmxManager.get(this);
		if (event.isBeforeUpdate() || name == null || !config.containsKey(event.getPropertyName())) {
			return;
		}
		AttributeInfo info = JmxRemoteUtil.getAttributeInfoFromEvent(this, config, event.getPropertyName());
		if (info != null && JmxRemoteUtil.isValueChanged(this, info.getAttributeName(), info.getAttributeValue())) {
			try {
				ManagementFactory.getPlatformMBeanServer().setAttribute(name,
						new Attribute(info.getAttributeName(), info.getAttributeValue()));
			} catch (JMException e) {
				throw new RemoteConfigException("Error while setting the changed attribute [" + info.getAttributeName()
						+ "] on MBean [" + beanName + "]", e);
			}
		}
	}
}
