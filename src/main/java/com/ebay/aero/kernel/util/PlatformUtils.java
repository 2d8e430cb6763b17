/*
 * Works out the host operating system and the Java major version once, in a static initializer,
 * from the os.name and java.version properties. The results are exposed through read-only checks,
 * along with a path adjustment for Windows.
 */
package com.ebay.aero.kernel.util;

/**
 * Platform facilities
 */
public class PlatformUtils {
		private static boolean s_isWindows;
		private static boolean s_isLinux;
		private static boolean s_isMac;

		private static int s_vmVersion;

		static {
			final String osName = System.getProperty("os.name");
			final String javaVersion = System.getProperty("java.version");
			
			// At most one OS flag is set; an OS name matching none of the three leaves all of them
			// false, and isUnix then returns true.
			if (osName.indexOf("Windows") != -1) s_isWindows = true;
			else if ("Linux".equalsIgnoreCase(osName)) s_isLinux = true;
			else if (osName.indexOf("Mac") != -1) s_isMac = true;
			
			// 3 is kept when no version digits are found. For "1.8.0_202" the text between the
			// first and second dots gives 8; "1.8" has no second dot, so p becomes the length and
			// the result is also 8.
			s_vmVersion = 3;
			if (javaVersion.length() >= 3 && javaVersion.startsWith("1.")) {
		    int p = javaVersion.indexOf('.', 2);
		    if(p == -1) p = javaVersion.length();
		    final String vmVersionStr = javaVersion.substring(2, p);
		    s_vmVersion = Integer.parseInt(vmVersionStr);
			} else {
		    // Newer VMs report the major version first, e.g. "11.0.2"
		    int end = 0;
		    while (end < javaVersion.length() && Character.isDigit(javaVersion.charAt(end))) end++;
		    // For "11.0.2" the leading digits give 11.
		    if (end > 0) s_vmVersion = Integer.parseInt(javaVersion.substring(0, end));
			}
		}
		
		public static boolean isWindows() {
			return s_isWindows;
		}
	
		public static boolean isUnix() {
			return !(s_isWindows || s_isMac);
		}
		
		public static boolean isLinux() {
			return s_isLinux;
		}
		
		public static boolean isMac() {
			return s_isMac;
		}

		public static boolean isJava50() {
			return s_vmVersion >= 5;
		}

	  public static String adjustPath(final String dirName) {
	    // On Windows a single leading slash or backslash is dropped, so "/C:/temp" becomes
	    // "C:/temp"; null and empty names are returned unchanged.
	    if (isWindows() && dirName != null && dirName.length() > 0 && (dirName.charAt(0) == '/' || dirName.charAt(0) == '\\'))
	      return dirName.substring(1, dirName.length());
	    return dirName;
	  }
}
