/*
 * Component factory that builds a LibraryVersion on demand: create fetches the Context from the
 * lookup container, asks the resolver for a version string, and pairs it with the fixed library
 * name.
 */
package app.libinfo;

import android.content.Context;

import components.ComponentInstanceFactory;
import components.ComponentLookup;

public final class LibraryVersionComponent implements ComponentInstanceFactory {

    public final String libraryName;
    public final LibraryVersionComponents.VersionResolver versionResolver;

    public LibraryVersionComponent(String libraryName,
                                   LibraryVersionComponents.VersionResolver versionResolver) {
        this.libraryName = libraryName;
        this.versionResolver = versionResolver;
    }

    @Override
    public Object create(ComponentLookup container) {
        Context context = container.get(Context.class);
        // A resolver that returns null makes the LibraryVersion constructor throw
        // NullPointerException with "Null version".
        String version = versionResolver.resolveVersion(context);
        return new LibraryVersion(libraryName, version);
    }
}
