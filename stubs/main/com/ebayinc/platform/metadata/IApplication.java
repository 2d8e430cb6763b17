// Stand-in for the platform's application metadata: what the metadata says of the application.
package com.ebayinc.platform.metadata;

public interface IApplication {

    String getOrganization();
}
