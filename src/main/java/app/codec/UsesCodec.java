/*
 * Runtime-visible annotation on a type that names the Codec class to use for it.
 */
package app.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UsesCodec {
    /**
     * The default is the Codec interface itself, not a concrete codec.
     */
    Class<? extends Codec> with() default Codec.class;
}
