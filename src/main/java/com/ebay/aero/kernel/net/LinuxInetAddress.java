package com.ebay.aero.kernel.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * Local host address on Linux, where the host name often resolves to the loopback
 */
public class LinuxInetAddress {

  /**
   * Returns the local host's address, or else the first IPv4 address of the network interfaces
   * that is not the loopback, or else the loopback.
   */
  public static InetAddress getLocalHost() throws UnknownHostException, SocketException {
    InetAddress localHost = InetAddress.getLocalHost();
    if (!localHost.isLoopbackAddress()) {
      return localHost;
    }
    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      for (InetAddress address : Collections.list(ni.getInetAddresses())) {
        if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
          return address;
        }
      }
    }
    return localHost;
  }
}
