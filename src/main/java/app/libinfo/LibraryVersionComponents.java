/*
 * Builds component descriptors that register a ReviewFragment: one whose version is known up
 * front, and one whose version is read from a Context when the component is created.
 */
package app.libinfo;

import android.content.Context;

import components.ComponentDependency;
import components.ComponentDescriptor;

import lambdas.IndexedLambda;

public final class LibraryVersionComponents {

    public static ComponentDescriptor<?> libraryVersionComponent(
            String libraryName, String version) {
        // Built eagerly, so a null name or version throws here, when the descriptor is declared.
        LibraryVersion libraryVersion =
                new LibraryVersion(libraryName, version);
        ComponentDescriptor.Builder builder = ComponentDescriptor.builder(ReviewFragment.class);
        builder.kind = 1;
        builder.factory = new IndexedLambda(0, libraryVersion);
        return builder.build();
    }

    public static ComponentDescriptor<?> contextLibraryComponent(
            String libraryName,
            VersionResolver<Context> versionResolver) {
        ComponentDescriptor.Builder builder = ComponentDescriptor.builder(ReviewFragment.class);
        builder.kind = 1;
        // Declaring the Context dependency lets the container supply the Context that
        // LibraryVersionComponent.create looks up.
        builder.add(ComponentDependency.of(Context.class));
        builder.factory = new LibraryVersionComponent(libraryName,
                versionResolver);
        return builder.build();
    }

    /**
     * Implementations compute a version string from a Context; the type parameter is not used by
     * the method.
     */
    public interface VersionResolver<T> {
        String resolveVersion(Context context);
    }
}
