/*
 * Immutable value pairing a library name with its version, both required to be non-null; equality
 * and hashing use only these two strings.
 */
package app.libinfo;

public final class LibraryVersion extends ReviewFragment {

    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // Each check throws NullPointerException naming the missing field, so a built instance
        // never holds null.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "LibraryVersion{" +
                "libraryName=" + libraryName +
                ", version=" + version +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any ReviewFragment, not just this class, and compares through its getters, so
        // two implementations with the same name and version compare equal.
        if (o instanceof ReviewFragment) {
            ReviewFragment info = (ReviewFragment) o;
            return this.libraryName.equals(info.getLibraryName())
                    && this.version.equals(info.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 before each xor, and int overflow simply wraps. Starting from 1,
        // the first multiply gives 1000003 before the name's hash is mixed in. Equal name and
        // version strings give equal string hashes, so equal objects hash alike.
        int h = 1;
        h *= 1000003;
        h ^= this.libraryName.hashCode();
        h *= 1000003;
        h ^= this.version.hashCode();
        return h;
    }
}
