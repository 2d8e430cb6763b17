package com.ebay.aero.kernel.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps organization names to enum constants through a static lookup map filled from values() when
 * the class loads, with ORGANIZATION_UNKNOWN for any name that is not listed.
 */
public enum Organization {
    ORGANIZATION_PAYPAL("paypal"),
    ORGANIZATION_MARKETPLACES_CORE("marketplaces core"),
    ORGANIZATION_EBAY_ENTERPRISE("ebay enterprise"),
    ORGANIZATION_STUBHUB("stubhub"),
    ORGANIZATION_COMMERCE_PLATFORM("commerce platform"),
    ORGANIZATION_CLASSIFIEDS("classifieds"),
    ORGANIZATION_CORPORATE("corporate"),
    ORGANIZATION_UNKNOWN("unknown");
    
    private String organizationName;
    
    Organization(String orgName)
    {
        organizationName = orgName;
    }
    
    public String getOrganizationName()
    {
        return organizationName;
    }
    
    /**
     * Keys are the lowercase names passed to the constructors, so lookups must be lowercased
     * first, as getEnum does.
     */
    static Map<String, Organization> enumMap = new HashMap<String, Organization>();
    static
    {
      for (Organization org : Organization.values())
      {
        enumMap.put(org.organizationName, org);
      }
    }
    
    public static Organization getEnum(String orgName)
    {
        // A null name throws NullPointerException here; a name in mixed case is lowercased before
        // the lookup, so it matches the listed name that differs from it only in case.
        orgName = orgName.toLowerCase();
        if(enumMap.containsKey(orgName))
        {
            return enumMap.get(orgName);
        }
        else
        {
            return ORGANIZATION_UNKNOWN;
        }
    }
}
