package com.ebay.aero.kernel.context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuntimeContextFactory {

  private final static String RUNTIME_CONTEXT_IMPL_CLASS = "com.ebay.kernel.context.RuntimeContext";
  private static RuntimeContextProxy proxy;
  
  private static final Logger LOG = LoggerFactory.getLogger(RuntimeContextFactory.class);
  
  static {
    // see if we have the old one
    init();
  }

  
  /**
   * The choice is made once in the static initializer and never revisited. If the proxy later
   * fails, its calls return null instead of falling back to the default.
   */
  public static RuntimeContext getContext(){
    /**
     * 1. if proxy was successfully initialized then return it
     * 2. else return default implementation
     */
    if(proxy != null) {
      return proxy;
    } else {
      return DefaultRuntimeContext.getInstance();
    }
  }
  
  private static void init() {
    try {
      Class<?> runtimeContextClass = Class.forName(RUNTIME_CONTEXT_IMPL_CLASS);
      proxy = new RuntimeContextProxy(runtimeContextClass);
    } catch (ClassNotFoundException e) {
      // A missing class is the expected fallback case. It is only logged, and proxy stays null.
      // Other errors raised while loading the class propagate out of this class's initialization.
      LOG.warn("Unable to find class '" + RUNTIME_CONTEXT_IMPL_CLASS + "'", e);
    }
  }
  
}
