/*
 * Creates views for a view pool: createView picks one of DivViewCreator's static methods by kind
 * and passes creator to it.
 */
package ui.viewfactory;

import android.view.View;

import com.yandex.div.core.view2.DivViewCreator;
import com.yandex.div.internal.viewpool.ViewFactory;

public final class DivViewFactoryE implements ViewFactory {

    public final int kind;
    public final DivViewCreator creator;

    public DivViewFactoryE(DivViewCreator creator, int i) {
        this.kind = i;
        this.creator = creator;
    }

    @Override
    public final View createView() {
        int kind = this.kind;
        DivViewCreator creator = this.creator;
        // Kind 0 calls l and 1 calls a; every other value, 2 and negatives included, falls to c.
        switch (kind) {
            case 0:
                return DivViewCreator.l(creator);
            case 1:
                return DivViewCreator.a(creator);
            default:
                return DivViewCreator.c(creator);
        }
    }
}
