/*
 * Runtime-retained annotation carrying an array of names. Its empty Target list means it can
 * appear only as an element type inside other annotations.
 */
package libapp.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Имена списка. */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface NameList {
  public String[] names();
}
