package com.ebay.aero.kernel.context;

import java.net.URL;

/**
 * Locations the application uses at runtime. Getters may return null when a value was never set,
 * or when a proxied call fails. The user root has no setter.
 */
public interface RuntimeContext {
 /**
  * Return root directory for this application's persistent store
  * @return
  */
 URL getPersistentStore();

 /**
  * Set root directory for this application's persistent store
  * @param persistentStore
  */
 void setPersistentStore(URL persistentStore);

 /**
  * Return root directory for this application's internal configuration
  * @return
  */
 URL getConfigRoot();

 /**
  * Set root directory for this application's internal configuration
  * @param configRoot
  */
 void setConfigRoot(URL configRoot);

 /**
  * Return root directory for this application's external configuration
  * @return
  */
 URL getExternalConfigRoot();

 /**
  * Set root directory for this application's external configuration
  * @param externalConfigRoot
  */
 void setExternalConfigRoot(URL externalConfigRoot);

 /**
  * Return root directory for this application's resource root
  * @return
  */
 URL getResourceRoot();

 /**
  * Set root directory for this application's resource
  * @param resourceRoot
  */
 void setResourceRoot(URL resourceRoot);

 /**
  * Return user root      
  * @return
  */
 String getUserRoot();

 /**
  * Return root url for the application
  * @return
  */
 URL getApplicationRoot();

 /**
  * Set Application root url      
  * @param applicationRoot
  */
 void setApplicationRoot(URL applicationRoot);

}
