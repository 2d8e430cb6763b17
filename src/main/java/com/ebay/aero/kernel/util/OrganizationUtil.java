package com.ebay.aero.kernel.util;

import com.ebayinc.platform.metadata.IApplication;
import com.ebayinc.platform.metadata.factory.LocalMetadataFactory;
import com.ebayinc.platform.metadata.util.exception.MetadataException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the organization from the local application metadata file and keeps it in a static field.
 * Until a listed organization is found, each call to getOrganization reloads the metadata, because
 * the flag is set only for a result other than UNKNOWN; after that the cached value is returned
 * without reading the file.
 */
public class OrganizationUtil {

    private static Organization organization = Organization.ORGANIZATION_UNKNOWN;
    private volatile static boolean isInitialized = false;
    private final static Logger LOG = LoggerFactory.getLogger(Organization.class);
    
    public static Organization getOrganization()
    {
        if(!isInitialized)
        {
            getOrganizationFromRaptorApp();
            if(organization != Organization.ORGANIZATION_UNKNOWN)
            {
                isInitialized = true;
            }
        }
        return organization;
     
          
    }
    
    private static void getOrganizationFromRaptorApp()
    {
        IApplication application = null;
        String organizationString = null;
        try
        {
            // A null application or a null organization string leaves the field unchanged, so it
            // keeps its earlier value, which starts as UNKNOWN.
            application = LocalMetadataFactory.createApplicationFromFile();
            if (application != null)
            {
                organizationString = application.getOrganization();
                if(organizationString != null)
                {
                    // getEnum lowercases the name again and maps names it does not know to
                    // ORGANIZATION_UNKNOWN.
                    organization = Organization.getEnum(organizationString.toLowerCase());
                }
            }
        }
        catch(MetadataException e)
        {
            LOG.error("Error while getting organization from metadata-runtime-local", e);
        }
        catch(IllegalArgumentException e)
        {
            LOG.error("Organization returned does not happen to match the list of pre-defined organizations", e);
        }
        
        if(LOG.isInfoEnabled())
        {
            // Logged on every lookup attempt, including the repeated ones while the result stays
            // UNKNOWN.
            LOG.info("Organization is " + organization);
        }
        
    }
}
