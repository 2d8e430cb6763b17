/*
 * Tests that RuntimeContextFactory hands out a RuntimeContextProxy whose root setters reach the
 * legacy kernel's static RuntimeContext, and that ServerContext's answers agree with
 * LinuxInetAddress. The second test checks the host address, raw address and multicast flag
 * against LinuxInetAddress.getLocalHost. It then scans the network interfaces itself to confirm
 * when the loopback fallback applies, and checks the DNS region derived from the DNS name.
 */
package com.ebay.aero.kernel.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

import com.ebay.aero.kernel.net.LinuxInetAddress;

import org.junit.Test;

public class RuntimeContextFactoryTest {

  @Test
  public void rootsGoThroughTheProxyToTheLegacyKernel() throws Exception {
    RuntimeContext ctx = RuntimeContextFactory.getContext();
    assertTrue(ctx instanceof RuntimeContextProxy);

    URL store = new URL("file:/data/store/");
    URL config = new URL("file:/data/config/");
    URL external = new URL("file:/data/external/");
    URL resource = new URL("file:/data/resource/");
    URL application = new URL("file:/data/app/");
    ctx.setPersistentStore(store);
    ctx.setConfigRoot(config);
    ctx.setExternalConfigRoot(external);
    ctx.setResourceRoot(resource);
    ctx.setApplicationRoot(application);

    assertEquals(store, ctx.getPersistentStore());
    assertEquals(config, ctx.getConfigRoot());
    assertEquals(external, ctx.getExternalConfigRoot());
    assertEquals(resource, ctx.getResourceRoot());
    assertEquals(application, ctx.getApplicationRoot());
    // The user root has no setter here; it is expected to be the working directory.
    assertEquals(System.getProperty("user.dir"), ctx.getUserRoot());
    // Reading the legacy class's static roots shows that the setters were forwarded and not just
    // kept in the proxy.
    assertEquals(resource, com.ebay.kernel.context.RuntimeContext.getResourceRoot());
    assertEquals(external, com.ebay.kernel.context.RuntimeContext.getExternalConfigRoot());
  }

  @Test
  public void serverContextAnswersFromTheNetworkInterfaces() throws Exception {
    InetAddress expected = LinuxInetAddress.getLocalHost();
    assertEquals(expected.getHostAddress(), ServerContext.getHostAddress());
    // getAddress gives raw bytes, so both sides are turned back into InetAddress values: getByName
    // of a literal address parses it, and getByAddress wraps the bytes.
    assertEquals(InetAddress.getByName(expected.getHostAddress()), InetAddress.getByAddress(ServerContext.getAddress()));
    assertEquals(expected.isMulticastAddress(), ServerContext.isMulticastAddress());

    boolean hasNonLoopback = false;
    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      for (InetAddress address : Collections.list(ni.getInetAddresses())) {
        // A 4-byte address is IPv4, matching the Inet4Address test in LinuxInetAddress.
        hasNonLoopback |= address.getAddress().length == 4 && !address.isLoopbackAddress();
      }
    }
    // The expected address is non-loopback exactly when the scan found a non-loopback IPv4
    // address, so the loopback comes back only when nothing else exists.
    assertEquals(hasNonLoopback, !expected.isLoopbackAddress());

    String[] suffix = ServerContext.getDnsName().split("\\.");
    // The region is the third label from the end, upper-cased: w.x.y.z gives "X", and a name of
    // fewer than 3 labels gives "".
    assertEquals(suffix.length < 3 ? "" : suffix[suffix.length - 3].toUpperCase(), ServerContext.getDnsRegion());
  }
}
