/*
 * Visibility branch of Kind made of nine empty subclasses, any, array, char, float, null, object,
 * primitive, type variable and unit, each offered through a shared INSTANCE.
 */
package app.reflect;

/**
 * Holds no state of its own, so two visibilities differ only in their subclass, and checking the
 * class is enough to tell them apart.
 */
public abstract class Visibility extends Kind {

    /**
     * Each subclass keeps the implicit public no-argument constructor, so further instances can be
     * created besides INSTANCE and reference comparison alone does not identify the kind.
     */
    public static final class AnyVisibility extends Visibility {
        public static final AnyVisibility INSTANCE = new AnyVisibility();
    }

    public static final class ArrayVisibility extends Visibility {
        public static final ArrayVisibility INSTANCE = new ArrayVisibility();
    }

    public static final class CharVisibility extends Visibility {
        public static final CharVisibility INSTANCE = new CharVisibility();
    }

    public static final class FloatVisibility extends Visibility {
        public static final FloatVisibility INSTANCE = new FloatVisibility();
    }

    public static final class NullVisibility extends Visibility {
        public static final NullVisibility INSTANCE = new NullVisibility();
    }

    public static final class ObjectVisibility extends Visibility {
        public static final ObjectVisibility INSTANCE = new ObjectVisibility();
    }

    public static final class PrimitiveVisibility extends Visibility {
        public static final PrimitiveVisibility INSTANCE = new PrimitiveVisibility();
    }

    public static final class TypeVarVisibility extends Visibility {
        public static final TypeVarVisibility INSTANCE = new TypeVarVisibility();
    }

    public static final class UnitVisibility extends Visibility {
        public static final UnitVisibility INSTANCE = new UnitVisibility();
    }
}
