/*
 * Type branch of Kind with four stateless members, bound, parameter, return and star kinds, each
 * offered through a shared INSTANCE.
 */
package app.reflect;

public abstract class TypeKind extends Kind {

    public TypeKind(int i) {}

    /**
     * Constructors here are public, so INSTANCE is a shared default value rather than the only
     * object of its class; an instanceof check tells the kinds apart in every case.
     */
    public static final class BoundKind extends TypeKind {
        public static final BoundKind INSTANCE = new BoundKind();

        public BoundKind() {
            super(0);
        }
    }

    public static final class ParamKind extends TypeKind {
        public static final ParamKind INSTANCE = new ParamKind();

        public ParamKind() {
            super(0);
        }
    }

    public static final class ReturnKind extends TypeKind {
        public static final ReturnKind INSTANCE = new ReturnKind();

        public ReturnKind() {
            super(0);
        }
    }

    public static final class StarKind extends TypeKind {
        public static final StarKind INSTANCE = new StarKind();

        public StarKind() {
            super(0);
        }
    }
}
