// Stand-in for the platform's config service client: serves each configuration from a local
// properties file, <project>_<name>_<version>.properties in the folder named by the system
// property "configservice.dir". A change made to a served Configuration (what the service pushes)
// reaches the listeners added to it.
package com.ebayinc.platform.config.factory;

import com.ebayinc.platform.config.ConfigDescriptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.event.ConfigurationListener;
import org.apache.commons.configuration.event.EventSource;

public class ConfigProviderFactory {

	public static final String CONFIG_DIR_PROPERTY = "configservice.dir";

	private static final Map<String, Configuration> served = new HashMap<String, Configuration>();

	/**
	 * @param options	not read by this stand-in
	 * @return			the configuration named by the descriptor, or null when the service has none
	 */
	public static synchronized Configuration of(ConfigDescriptor descriptor, Object options) throws ConfigurationException {
		String dir = System.getProperty(CONFIG_DIR_PROPERTY);
		if (dir == null) {
			return null;
		}
		File file = new File(dir, descriptor.getProject() + "_" + descriptor.getName() + "_"
				+ descriptor.getVersion() + ".properties");
		Configuration config = served.get(file.getAbsolutePath());
		if (config == null && file.isFile()) {
			config = new PropertiesConfiguration(file);
			served.put(file.getAbsolutePath(), config);
		}
		return config;
	}

	public static void addListener(Configuration config, ConfigurationListener listener) {
		if (config instanceof EventSource) {
			((EventSource) config).addConfigurationListener(listener);
		}
	}
}
