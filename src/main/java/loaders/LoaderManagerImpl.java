/*
 * Keeps loader records for a lifecycle owner in a LoaderViewModel stored in the ViewModelStore
 * passed in. Records therefore live as long as that store rather than as long as this manager.
 * dump writes the records for debugging. toString identifies the manager by its identity hash. The
 * nested LoaderInfo is a MutableLiveData whose removeObserver and setValue only delegate to the
 * superclass. LoaderViewModel empties its container when the store clears it.
 */
package loaders;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.MutableLiveData;

import java.io.PrintWriter;

import app.collections.i_2;

public final class LoaderManagerImpl extends android.support.v4.media.a_2 {
    public final LifecycleOwner lifecycleOwner;
    public final LoaderViewModel loaderViewModel;

    public LoaderManagerImpl(LifecycleOwner lifecycleOwner, ViewModelStore store) {
        this.lifecycleOwner = lifecycleOwner;
        // ViewModelProvider returns the LoaderViewModel already in the store, or creates one
        // through FACTORY, so managers built on the same store share one set of loaders.
        this.loaderViewModel = new ViewModelProvider(store, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
    }

    @Deprecated
    public final void dump(String str, PrintWriter printWriter) {
        i_2 array = this.loaderViewModel.loaders;
        // When the container is empty, nothing is printed, not even the header.
        if (array.d > 0) {
            printWriter.print(str);
            printWriter.println("Loaders:");
            // Entry details are indented four spaces more than the prefix; for a prefix of two
            // spaces they start after six.
            String str2 = str + "    ";
            if (array.d > 0) {
                LoaderInfo loaderInfo = (LoaderInfo) array.c[0];
                printWriter.print(str);
                printWriter.print("  #");
                printWriter.print(array.b[0]);
                printWriter.print(": ");
                printWriter.println(loaderInfo.toString());
                printWriter.print(str2);
                printWriter.print("mId=");
                printWriter.print(0);
                printWriter.print(" mArgs=");
                printWriter.println((Object) null);
                printWriter.print(str2);
                printWriter.print("mLoader=");
                printWriter.println((Object) null);
                throw null;
            }
        }
    }

    public final String toString() {
        StringBuilder sb2 = new StringBuilder(128);
        sb2.append("LoaderManager{");
        // The identity hash is printed in hex; for example 255 prints as ff, giving text such as
        // "LoaderManager{ff in ...}}".
        sb2.append(Integer.toHexString(System.identityHashCode(this)));
        sb2.append(" in ");
        // Passes the lifecycle owner and the builder to n5.a_2.l between " in " and the closing
        // braces.
        n5.a_2.l(this.lifecycleOwner, sb2);
        sb2.append("}}");
        return sb2.toString();
    }

    /**
     * A LiveData that holds one loader's data.
     */
    public static final class LoaderInfo<D> extends MutableLiveData<D> {
        @Override // androidx.lifecycle.z_2
        public final void onActive() {
            throw null;
        }

        @Override // androidx.lifecycle.z_2
        public final void onInactive() {
            throw null;
        }

        @Override // androidx.lifecycle.z_2
        public final void removeObserver(Observer<? super D> observer) {
            // Delegates unchanged to MutableLiveData.
            super.removeObserver(observer);
        }

        @Override // androidx.lifecycle.z_2
        public final void setValue(D value) {
            super.setValue(value);
        }

        public final String toString() {
            StringBuilder sb2 = new StringBuilder(64);
            sb2.append("LoaderInfo{");
            sb2.append(Integer.toHexString(System.identityHashCode(this)));
            // The id text is always "#0", whatever the record.
            sb2.append(" #0 : ");
            n5.a_2.l(null, sb2);
            sb2.append("}}");
            return sb2.toString();
        }
    }

    public static final class LoaderViewModel extends ViewModel {
        public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
            @Override // androidx.lifecycle.ViewModelProvider.Factory
            public final <T extends ViewModel> T create(Class<T> cls) {
                // Ignores the requested class and always builds a LoaderViewModel; the unchecked
                // cast means asking for any other class fails with ClassCastException at the
                // caller.
                return (T) new LoaderViewModel();
            }

            @Override // androidx.lifecycle.ViewModelProvider.Factory
            public final ViewModel create(Class cls, CreationExtras extras) {
                // Ignores the creation extras and uses the single-argument path.
                return create(cls);
            }
        };
        /**
         * Starts empty each time a new LoaderViewModel is created.
         */
        public final i_2<LoaderInfo> loaders = new i_2<>();

        @Override // androidx.lifecycle.ViewModel
        public final void onCleared() {
            i_2<LoaderInfo> array = this.loaders;
            int size = array.d;
            if (size > 0) {
                LoaderInfo loaderInfo = (LoaderInfo) array.c[0];
                loaderInfo.getClass();
                throw null;
            }
            // Nulls every slot below the count read at the start, then resets the count to zero,
            // so the container no longer holds any LoaderInfo.
            Object[] objArr = array.c;
            for (int index = 0; index < size; index++) {
                objArr[index] = null;
            }
            array.d = 0;
        }
    }
}
