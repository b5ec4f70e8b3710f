/*
 * Marks a type as both a write context and a structure writer, adding no members.
 */
package libapp.serialization;

public interface Encodable extends encoding.WriteContext, encoding.StructureWriter {}
