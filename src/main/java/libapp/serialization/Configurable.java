/*
 * Combines a resolve context with a structure reader, and exposes the holder's configuration and
 * the root SealedValue.
 */
package libapp.serialization;

public interface Configurable extends encoding.ResolveContext, encoding.StructureReader {
  public ConfigHolder getConfiguration();
  public SealedValue getRootElement();
}
