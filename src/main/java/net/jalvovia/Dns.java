package net.jalvovia;

import java.net.InetAddress;
import java.util.List;

import persistence.Coroutines;

/**
 * Resolves a host name to its addresses.
 */
public interface Dns {

  Coroutines SYSTEM = new Coroutines();

  /**
   * Returns the resolved addresses for hostname as a list.
   */
  List<InetAddress> lookup(String hostname);
}
