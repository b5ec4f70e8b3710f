/*
 * Lazily builds and caches one MemberInjector for a fragment, using a volatile field rechecked
 * under a lock. createComponent requires fragment.a2() to be non-null and a GeneratedComponent. It
 * then builds from the ScopedDependencies returned by an entry point backed by that same object.
 * unwrapActivityContext is a standalone helper for peeling context wrappers.
 */
package app.hilt3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import app.components.GeneratedComponent;
import app.di.MemberInjector;
import app.di.ScopedDependencies;
import app.json.JsonUtils;
import app.packages.Converters;

public final class FragmentComponentProvider implements GeneratedComponent<Object> {

    public final Fragment fragment;

    public volatile MemberInjector component;
    public final Object lock = new Object();

    public FragmentComponentProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = (MemberInjector) createComponent();
                }
            }
        }
        return component;
    }

    public final Object createComponent() {
        // Without this check, the getClass() call in the next statement's arguments would throw a
        // bare NullPointerException with no message.
        if (fragment.a2() == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        JsonUtils.checkArgument(
                fragment.a2() instanceof GeneratedComponent,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                fragment.a2().getClass());
        ScopedDependencies builder =
                ((FragmentComponentBuilderSource) Converters.getEntryPoint(FragmentComponentBuilderSource.class, fragment.a2())).build();
        return new MemberInjector(builder.component, builder.viewModelComponent);
    }

    public interface FragmentComponentBuilderSource {
        ScopedDependencies build();
    }

    /**
     * Follows getBaseContext() through nested ContextWrappers and stops at the first Activity or
     * the first non-wrapper. With no Activity in the chain it returns the innermost base, and a
     * null input comes back unchanged.
     */
    public static final Context unwrapActivityContext(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
