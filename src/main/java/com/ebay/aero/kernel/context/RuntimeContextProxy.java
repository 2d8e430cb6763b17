/*
 * Forwards every RuntimeContext call to the public static method of the same name on the class it
 * was given, using reflection. Each Method is looked up on first use and kept in its field, so
 * later calls skip the lookup. A failure in the lookup, the invocation or the cast of the result
 * is logged. Getters then return null and setters return without effect, so callers cannot tell a
 * failed call from a stored null.
 */
package com.ebay.aero.kernel.context;

import java.lang.reflect.Method;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Proxy for RuntimeContext
 */
class RuntimeContextProxy implements RuntimeContext {
  
  // Runtime context class
  private Class<?> runtimeContextClass = null;
  
  // cache for the methods in the RuntimeContext
  private Method getPersistentStoreMethod = null;
  private Method getConfigRootMethod = null;
  private Method getExternalConfigRootMethod = null;
  private Method getResourceRootMethod = null;
  private Method getUserRootMethod = null;
  private Method getApplicationRootMethod = null;
  private Method setPersistentStoreMethod = null;
  private Method setConfigRootMethod = null;
  private Method setExternalConfigRootMethod = null;
  private Method setResourceRootMethod = null;
  private Method setApplicationRootMethod = null;
  
  private static final Logger LOG = LoggerFactory.getLogger(RuntimeContextProxy.class);

  /**
   * The class is not checked here. A class lacking the expected methods only shows up as logged
   * errors and null results once those methods are first called.
   */
  RuntimeContextProxy(Class<?> runtimeContextClass){
    this.runtimeContextClass = runtimeContextClass;
  }
  
  public URL getPersistentStore() {
    try {
      // A failed lookup leaves the field null, so every later call repeats the lookup and logs
      // again. Two threads racing here both store an equivalent Method.
      if (getPersistentStoreMethod == null){
        getPersistentStoreMethod = runtimeContextClass.getMethod("getPersistentStore");
      }
      // A null receiver works only for a static method. An instance method would throw
      // NullPointerException, which the catch turns into a null result.
      return (URL)getPersistentStoreMethod.invoke(null);
    } catch (Exception e) {
      // This catch also covers exceptions thrown by the target method itself, which arrive wrapped
      // in InvocationTargetException, and a ClassCastException when the target returns something
      // other than a URL.
      LOG.error("Error finding method " + "getPersistentStore" + " in class " + runtimeContextClass.getName(), e);
      return null;
    }
  }
  
  public URL getConfigRoot() {
    try {
      if (getConfigRootMethod == null) {
        getConfigRootMethod = runtimeContextClass.getMethod("getConfigRoot");
     }
     return (URL)getConfigRootMethod.invoke(null);
    } catch (Exception e) {
      LOG.error("Error finding method " + "getConfigRoot" + " in class " + runtimeContextClass.getName(), e);
      return null;
    }
  }
  
  public URL getExternalConfigRoot() {
    try {
      if (getExternalConfigRootMethod == null) {
        getExternalConfigRootMethod = runtimeContextClass.getMethod("getExternalConfigRoot");
     }
     return (URL)getExternalConfigRootMethod.invoke(null);
    } catch (Exception e) {
      LOG.error("Error finding method " + "getExternalConfigRoot" + " in class " + runtimeContextClass.getName(), e);
      return null;
    }
  }
  
  public URL getResourceRoot() {
    try {
      if (getResourceRootMethod == null) {
        getResourceRootMethod = runtimeContextClass.getMethod("getResourceRoot");
     }
     return (URL)getResourceRootMethod.invoke(null);
    } catch (Exception e) {
      LOG.error("Error finding method " + "getResourceRoot" + " in class " + runtimeContextClass.getName(), e);
      return null;
    }
  }
  
  public String getUserRoot() {
    try {
      if (getUserRootMethod == null) {
        getUserRootMethod = runtimeContextClass.getMethod("getUserRoot");
     }
     // The target must return a String or null. Any other type makes the cast fail, and the method
     // then returns null.
     return (String)getUserRootMethod.invoke(null);
    } catch (Exception e) {
      LOG.error("Error finding method " + "getUserRoot" + " in class " + runtimeContextClass.getName(), e);
      return null;
    }
  }
  
  public URL getApplicationRoot() {
    try {
      if (getApplicationRootMethod == null) {
        getApplicationRootMethod = runtimeContextClass.getMethod("getApplicationRoot");
     }
     return (URL)getApplicationRootMethod.invoke(null);
    } catch (Exception e) {
      LOG.error("Error finding method " + "getApplicationRoot" + " in class " + runtimeContextClass.getName(), e);
      return null;
    }
  }
  
  public void setPersistentStore(URL persistentStore) {
    try {
      if (setPersistentStoreMethod == null) {
        // getMethod matches parameter types exactly, so the target must declare a public
        // setPersistentStore taking java.net.URL. An overload with another parameter type is not
        // found.
        setPersistentStoreMethod = runtimeContextClass.getMethod("setPersistentStore", URL.class);
     }
     // The URL, null included, is passed through unchanged, and whatever the static method returns
     // is discarded.
     setPersistentStoreMethod.invoke(null, persistentStore);
    } catch (Exception e) {
      LOG.error("Error finding method " + "setPersistentStore" + " in class " + runtimeContextClass.getName(), e);
      return;
    }
  }
  
  public void setConfigRoot(URL configRoot) {
    try {
      if (setConfigRootMethod == null) {
        setConfigRootMethod = runtimeContextClass.getMethod("setConfigRoot", URL.class);
     }
     setConfigRootMethod.invoke(null, configRoot);
    } catch (Exception e) {
      LOG.error("Error finding method " + "setConfigRoot" + " in class " + runtimeContextClass.getName(), e);
      return;
    }
  }
  
  public void setExternalConfigRoot(URL externalConfigRoot) {
    try {
      if (setExternalConfigRootMethod == null) {
        setExternalConfigRootMethod = runtimeContextClass.getMethod("setExternalConfigRoot", URL.class);
     }
     setExternalConfigRootMethod.invoke(null, externalConfigRoot);
    } catch (Exception e) {
      LOG.error("Error finding method " + "setExternalConfigRoot" + " in class " + runtimeContextClass.getName(), e);
      return;
    }
  }
  
  public void setResourceRoot(URL resourceRoot) {
    try {
      if (setResourceRootMethod == null) {
        setResourceRootMethod = runtimeContextClass.getMethod("setResourceRoot", URL.class);
     }
     setResourceRootMethod.invoke(null, resourceRoot);
    } catch (Exception e) {
      LOG.error("Error finding method " + "setResourceRoot" + " in class " + runtimeContextClass.getName(), e);
      return;
    }
  }

  public void setApplicationRoot(URL applicationRoot) {
    try {
      if (setApplicationRootMethod == null) {
        setApplicationRootMethod = runtimeContextClass.getMethod("setApplicationRoot", URL.class);
     }
     // Like the other setters, the target must be public and static with a single URL parameter.
     setApplicationRootMethod.invoke(null, applicationRoot);
    } catch (Exception e) {
      // Nothing is rethrown, so the caller gets no signal that the value was not set.
      LOG.error("Error finding method " + "setApplicationRoot" + " in class " + runtimeContextClass.getName(), e);
      return;
    }
  }
  
}
