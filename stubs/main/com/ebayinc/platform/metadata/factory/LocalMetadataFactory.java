// Stand-in for the platform's application metadata: reads the application's local metadata, a
// properties file (key "organization") at the path in the system property "metadata.file",
// by default metadata.properties in the working directory.
package com.ebayinc.platform.metadata.factory;

import com.ebayinc.platform.metadata.IApplication;
import com.ebayinc.platform.metadata.util.exception.MetadataException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LocalMetadataFactory {

    public static final String METADATA_FILE_PROPERTY = "metadata.file";

    public static IApplication createApplicationFromFile() throws MetadataException {
        final String path = System.getProperty(METADATA_FILE_PROPERTY, "metadata.properties");
        final Properties metadata = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            metadata.load(in);
        } catch (IOException e) {
            throw new MetadataException("Cannot read application metadata from " + path, e);
        }
        return new IApplication() {
            public String getOrganization() {
                return metadata.getProperty("organization");
            }
        };
    }
}
