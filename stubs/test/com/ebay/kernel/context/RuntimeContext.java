// Stand-in for the legacy kernel's RuntimeContext, whose static roots RuntimeContextProxy forwards to.
// It is on the tests' classpath only: the library alone runs on DefaultRuntimeContext.
package com.ebay.kernel.context;

import java.net.URL;

public class RuntimeContext {

  private static URL persistentStore;
  private static URL configRoot;
  private static URL externalConfigRoot;
  private static URL resourceRoot;
  private static URL applicationRoot;
  private static String userRoot = System.getProperty("user.dir");

  public static URL getPersistentStore() {
    return persistentStore;
  }

  public static void setPersistentStore(URL url) {
    persistentStore = url;
  }

  public static URL getConfigRoot() {
    return configRoot;
  }

  public static void setConfigRoot(URL url) {
    configRoot = url;
  }

  public static URL getExternalConfigRoot() {
    return externalConfigRoot;
  }

  public static void setExternalConfigRoot(URL url) {
    externalConfigRoot = url;
  }

  public static URL getResourceRoot() {
    return resourceRoot;
  }

  public static void setResourceRoot(URL url) {
    resourceRoot = url;
  }

  public static URL getApplicationRoot() {
    return applicationRoot;
  }

  public static void setApplicationRoot(URL url) {
    applicationRoot = url;
  }

  public static String getUserRoot() {
    return userRoot;
  }
}
