/*
 * Creates views for a view pool: createView picks one of DivViewCreator's static methods by kind
 * and passes creator to it.
 */
package ui.viewfactory;

import android.view.View;

import com.yandex.div.core.view2.DivViewCreator;
import com.yandex.div.internal.viewpool.ViewFactory;

public final class DivViewFactoryA implements ViewFactory {

    public final int kind;
    public final DivViewCreator creator;

    public DivViewFactoryA(DivViewCreator creator, int i) {
        this.kind = i;
        this.creator = creator;
    }

    @Override
    public final View createView() {
        int kind = this.kind;
        DivViewCreator creator = this.creator;
        // Kind 0 calls b, 1 calls d and 2 calls m; every other value, negatives included, falls to
        // g.
        switch (kind) {
            case 0:
                return DivViewCreator.b(creator);
            case 1:
                return DivViewCreator.d(creator);
            case 2:
                return DivViewCreator.m(creator);
            default:
                return DivViewCreator.g(creator);
        }
    }
}
