/*
 * Read-only view of a named function-like descriptor: its annotations, superclass kind,
 * nullability and inline flag, plus per-index access to its parameters, their names, annotations
 * and whether each is optional.
 */
package app.reflect;

import java.lang.annotation.Annotation;
import java.util.List;

public interface FunctionDescriptor {
    List<Annotation> getAnnotations();

    Kind getSuperclass();

    String getName();

    int getArity();

    int indexOfParameter(String name);

    FunctionDescriptor getParameter(int index);

    String getParameterName(int index);

    List<Annotation> getParameterAnnotations(int index);

    boolean isInline();

    boolean isNullable();

    boolean isParameterOptional(int index);
}
