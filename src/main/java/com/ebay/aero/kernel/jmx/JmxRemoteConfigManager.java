package com.ebay.aero.kernel.jmx;

import com.ebay.aero.kernel.jmx.utility.JmxRemoteUtil;
import com.ebayinc.platform.config.ConfigDescriptor;
import com.ebayinc.platform.config.factory.ConfigProviderFactory;

import org.apache.commons.configuration.Configuration;

/**
 * Responsible for talking to the config service in case of a remote management.
 */

public class JmxRemoteConfigManager {
	/**
	 * Loads the default values by getting them from the Config Service
	 * @param instance of BaseMBean
	 * @throws RemoteConfigException
	 */
	protected static void getDefaultValues(BaseMBean mbean) throws RemoteConfigException {
		// The config is looked up by MBean version, with the MBean type as the project and the
		// bean name as the name.
		ConfigDescriptor desc = new ConfigDescriptor.Builder()
		.version(mbean.getVersion())
		.project(mbean.getType())
		.name(mbean.getBeanName())
		.build();
		try {
			// The listener is attached and the config stored on the MBean before the null check,
			// so setConfig may receive null.
			Configuration config = ConfigProviderFactory.of(desc, null);
			ConfigProviderFactory.addListener(config, mbean);
			mbean.setConfig(config);

			if (config == null) {
				throw new RemoteConfigException("Config Service Unavailable : Config returned is Null for "
						+ "MBean=" + mbean.getBeanName());
			}
			JmxRemoteUtil.updateMBeanPropertiesFromRemote(mbean, config);
		} catch (Exception e) {
			// Every failure is rewrapped here, including the null-config exception thrown above,
			// which then becomes the cause.
			throw new RemoteConfigException("Error while reaching out to Config Service for MBean=" + mbean.getBeanName(), e);
		}
	}
}
