/*
 * Descriptor branch of Kind with one stateless member, EmptyKind, offered through a shared
 * INSTANCE.
 */
package app.reflect;

public abstract class DescriptorKind extends Kind {

    public DescriptorKind(int i) {}

    public static final class EmptyKind extends DescriptorKind {
        public static final EmptyKind INSTANCE = new EmptyKind();

        public EmptyKind() {
            super(0);
        }
    }
}
