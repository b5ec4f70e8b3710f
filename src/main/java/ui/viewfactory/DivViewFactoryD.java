/*
 * Creates views for a view pool: createView picks one of DivViewCreator's static methods by kind
 * and passes creator to it.
 */
package ui.viewfactory;

import android.view.View;

import com.yandex.div.core.view2.DivViewCreator;
import com.yandex.div.internal.viewpool.ViewFactory;

public final class DivViewFactoryD implements ViewFactory {

    public final int kind;
    public final DivViewCreator creator;

    public DivViewFactoryD(DivViewCreator creator, int i) {
        this.kind = i;
        this.creator = creator;
    }

    @Override
    public final View createView() {
        int kind = this.kind;
        DivViewCreator creator = this.creator;
        // Kind 0 calls k and 1 calls h; every other value, 2 and negatives included, falls to e.
        switch (kind) {
            case 0:
                return DivViewCreator.k(creator);
            case 1:
                return DivViewCreator.h(creator);
            default:
                return DivViewCreator.e(creator);
        }
    }
}
