package com.ebay.aero.kernel.context;

import com.ebay.aero.kernel.net.LinuxInetAddress;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieve info about the server currently running on
 *
 */
public class ServerContext {
  private final static String RE_DOT = "\\.";
  private final static String EMPTY_STRING = "";
  private static String _toString;
  private static String s_getHostName;
  private static String s_getFullHostName;
  private static String s_getCanonicalHostName;
  /**
   * These start as "" so their getters stay non-null even when initialize fails. The other strings
   * stay null in that case.
   */
  private static String s_getDnsName = EMPTY_STRING;
  private static String s_getDnsRegion = EMPTY_STRING;
  private static String s_getHostAddress;
  /**
   * Four zero bytes until initialize succeeds. After that it holds host.getAddress(), which has 16
   * bytes for IPv6.
   */
  private static byte[] s_getAddress = new byte[4];
  private static boolean s_isMulticastAddress = false;
  private static String serverName;
  
  private static final Logger LOG = LoggerFactory.getLogger(ServerContext.class);
  
  static{
    // Everything is computed once at class load; later host or DNS changes are not reflected.
    initialize();
  }
  
  /**
   * Returns hostname/IP address
   * @return
   */
  public static String serverToString(){
    return _toString;
  }
  
  /**
   * Returns hostname
   * @return
   */
  public static String getHostName(){
    return s_getHostName;
  }
  
  /**
   * Returns hostname followed by the domain name
   * @return
   */
  public static String getFullHostName(){
    return s_getFullHostName;
  }
  
  /**
   * Returns the host name for this IP address, or if the operation is not allowed by the security check, 
   * returns the textual representation of the IP address.
   *
   * @return
   */
  public static String getCanonicalHostName() {
    return s_getCanonicalHostName;
  }

  /**
   * return dot-suffix of fullHostName
   * @return
   */
  public static String getDnsName() {
    return s_getDnsName;
  }
  
  /**
   * return colo id from dns name
   */
  public static String getDnsRegion() { 
    return s_getDnsRegion;
  }

  /**
   * Returns the IP address string in textual presentation.
   *
   * @return
   */
  public static String getHostAddress() {
    return s_getHostAddress;
  }
  
  /**
   * Returns a copy of the ip address raw byte array of this IP address.
   * @return
   */
  public static byte[] getAddress() {
    return s_getAddress.clone();
  }
  
  /**
   * Utility routine to check if the InetAddress is an IP multicast address.
   *
   * @return
   */
  public static boolean isMulticastAddress() {
    return s_isMulticastAddress;
  }
  
  public static String getServerName(){
    return serverName;
  }
  
  /**
   * Invoke the appropriate initialization routine based on the OS detected.
   */
  private static void initialize() {
    try {
      InetAddress host = null;
      String osName = System.getProperty("os.name");
      // A case-insensitive match on "linux" anywhere in os.name selects LinuxInetAddress.
      if (osName != null && osName.toLowerCase().indexOf("linux") > -1) {
        host = LinuxInetAddress.getLocalHost();
      } else {
        host = InetAddress.getLocalHost();
      }
      
      if (host != null) {
        serverName = host.toString();
        _toString = host.toString();
        s_getHostName = stripDNIfPresent(host.getHostName());
        s_getHostAddress = host.getHostAddress();
        s_getAddress = host.getAddress();
        s_isMulticastAddress = host.isMulticastAddress();
  
        // Resolve the full host name by looking up the host's IP address
        s_getFullHostName = InetAddress.getByName(s_getHostAddress).getCanonicalHostName();
        s_getCanonicalHostName = host.getCanonicalHostName();
        // Must run after both host names above are set, because getDnsNameInitial reads them. The
        // region in turn needs the DNS name.
        s_getDnsName = getDnsNameInitial();
        // Example: DNS name "a.b.c.d" splits into a, b, c, d, giving region "B".
        s_getDnsRegion = getColoFromDnsName(s_getDnsName).toUpperCase();
        
        // Append the DNS suffix when the lookup returned an unqualified name
        if(!s_getFullHostName.contains(".") && s_getDnsName.length()>0) {
          // Example: full name "web01" with DNS name "x.y.z" becomes "web01.x.y.z".
          s_getFullHostName = s_getFullHostName + "." + s_getDnsName;
        }
      }
    } catch(Exception e){
      // Fields not yet assigned keep their initial values; class initialization still succeeds.
      LOG.error(e.getMessage(), e);
    } 
  }
  
  /**
   * Tries the full host name, then the canonical name, then the resolver search list. It never
   * returns null. Example: "web01.x.y.z" gives "x.y.z".
   */
  private static String getDnsNameInitial() {
    String res = getSuffix(s_getFullHostName);
    if (res == null) {
      res = getSuffix(s_getCanonicalHostName);
    }
    if (res == null) {
      res = getDnsNameFromSunResolver();
    }
    if (res == null) {
      LOG.warn("Cannot get DNS Suffix for Host: " + s_getFullHostName);
      res = ""; // DO NOT LEAVE IT NULL, else problems with unrecognized hosts
    }
    return res;
  }

  private static String getDnsNameFromSunResolver() {
    try {
      // Loaded by name, so this code has no compile-time link to the JDK-internal class. If it is
      // absent or blocked, null is returned.
      Class clz = Class.forName("sun.net.dns.ResolverConfiguration");
      Method open = clz.getMethod("open");
      Method searchlist = clz.getMethod("searchlist");
      Object obj = open.invoke(clz);

      List<String> list = (List<String>) searchlist.invoke(obj);
      // Only the first search-list domain is used. An empty list throws, is logged, and yields
      // null.
      return list.get(0);
    } catch(Exception e) {
      LOG.error(e.getMessage(), e);
      return null;
    }
  }
    
  private static String stripDNIfPresent(String name) {
      if (name == null) {
        return name;
      }
      Pattern p=Pattern.compile(".*\\.[a-zA-Z]*");
      Matcher m=p.matcher(name);
      if (m.matches()) {
        name=name.substring(0, name.indexOf('.'));
      }
      return(name);
  }

  private static String getSuffix(String value) {
    // Null or a name without a dot gives null, so the caller tries its next source. A trailing dot
    // gives "", which counts as found.
    int posDot = (value == null) ? -1 : value.indexOf('.');
    return posDot < 0 ? null : value.substring(posDot + 1);
  }
  
  /* colo is the third component from the end of the dns name */
  private static String getColoFromDnsName(String dnsName) {
      if (dnsName == null || dnsName.isEmpty()) {
          LOG.error("dnsName is null or empty: " + dnsName);
          return EMPTY_STRING;
      }
      // split drops trailing empty strings, so "a.b.c." has three components.
      String[] components = dnsName.split(RE_DOT);
      if (components.length < 3) {
          LOG.error("dnsName is not of expected format: [" + dnsName + "]");
          return EMPTY_STRING;
      }
      return components[components.length - 3];
  }
}
