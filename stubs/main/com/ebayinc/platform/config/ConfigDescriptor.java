// Stand-in for the platform's config service client: names one configuration of the service.
package com.ebayinc.platform.config;

public class ConfigDescriptor {

	private final String version;
	private final String project;
	private final String name;

	private ConfigDescriptor(Builder builder) {
		version = builder.version;
		project = builder.project;
		name = builder.name;
	}

	public String getVersion() {
		return version;
	}

	public String getProject() {
		return project;
	}

	public String getName() {
		return name;
	}

	public static class Builder {
		private String version;
		private String project;
		private String name;

		public Builder version(String version) {
			this.version = version;
			return this;
		}

		public Builder project(String project) {
			this.project = project;
			return this;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public ConfigDescriptor build() {
			return new ConfigDescriptor(this);
		}
	}
}
