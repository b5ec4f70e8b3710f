/*
 * Creates views for a view pool: createView picks one of DivViewCreator's static methods by kind
 * and passes creator to it.
 */
package ui.viewfactory;

import android.view.View;

import com.yandex.div.core.view2.DivViewCreator;
import com.yandex.div.internal.viewpool.ViewFactory;

public final class DivViewFactoryB implements ViewFactory {

    public final int kind;
    public final DivViewCreator creator;

    public DivViewFactoryB(DivViewCreator creator, int i) {
        this.kind = i;
        this.creator = creator;
    }

    @Override
    public final View createView() {
        int kind = this.kind;
        DivViewCreator creator = this.creator;
        // Kind 0 calls q, 1 calls i and 2 calls n; every other value, negatives included, falls to
        // j.
        switch (kind) {
            case 0:
                return DivViewCreator.q(creator);
            case 1:
                return DivViewCreator.i(creator);
            case 2:
                return DivViewCreator.n(creator);
            default:
                return DivViewCreator.j(creator);
        }
    }
}
