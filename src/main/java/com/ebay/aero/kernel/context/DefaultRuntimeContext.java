/*
 * Holds the application's root locations in memory as one shared instance, which the factory
 * returns when the reflective proxy could not be created. Each root URL starts null and changes
 * only through its setter. The user root is read once, when the instance is built, and has no
 * setter.
 */
package com.ebay.aero.kernel.context;

import java.net.URL;

/**
 * Default runtime context
 */
class DefaultRuntimeContext implements RuntimeContext {
  
  private URL applicationRootUrl = null;
  private String userRoot = null;
  private URL persistentStore = null;
  private URL configRoot = null;
  private URL resourceRoot = null;
  private URL externalConfigRoot = null;
  
  /**
   * Created when the class is initialized, so getInstance never returns null and all callers share
   * the same fields.
   */
  private static DefaultRuntimeContext instance = new DefaultRuntimeContext();
  
  private DefaultRuntimeContext() {
    // Takes the "user.dir" system property as it stands when this class is first initialized;
    // later changes to the property are not seen.
    userRoot = System.getProperty("user.dir");
  }
  
  public static DefaultRuntimeContext getInstance(){
    return instance;
  }
  
  public URL getPersistentStore() {
    return persistentStore;
  }
  
  public URL getConfigRoot() {
    return configRoot;
  }
  
  public URL getExternalConfigRoot() {
    return externalConfigRoot;
  }
  
  public URL getResourceRoot() {
    return resourceRoot;
  }
  
  public String getUserRoot() {
    return userRoot;
  }
  
  public URL getApplicationRoot() {    
    return applicationRootUrl;
  }
  
  public void setPersistentStore(URL persistentStore) {
    this.persistentStore = persistentStore;
  }
  
  public void setConfigRoot(URL configRoot) {
    this.configRoot = configRoot;
  }
  
  public void setExternalConfigRoot(URL externalConfigRoot) {
    this.externalConfigRoot = externalConfigRoot;
  }
  
  public void setResourceRoot(URL resourceRoot) {
    this.resourceRoot = resourceRoot;
  }
  
  public void setApplicationRoot(URL applicationRoot) {
    applicationRootUrl = applicationRoot;
  }
}
