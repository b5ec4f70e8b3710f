/*
 * Creates views for a view pool. target is typed Object and is cast by kind on each createView
 * call. Note that the constructor takes kind first.
 */
package ui.viewfactory;

import android.view.View;

import com.yandex.div.core.view2.DivViewCreator;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.internal.viewpool.ViewFactory;

public final class DivViewFactoryC implements ViewFactory {

    public final int kind;
    public final Object target;

    public DivViewFactoryC(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final View createView() {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0, 1 and 2 cast target to DivViewCreator and call o, f and p. Any other kind casts
        // it to DivTabsBinder and calls d, so a target of the wrong type throws ClassCastException
        // only when a view is created.
        switch (kind) {
            case 0:
                return DivViewCreator.o((DivViewCreator) target);
            case 1:
                return DivViewCreator.f((DivViewCreator) target);
            case 2:
                return DivViewCreator.p((DivViewCreator) target);
            default:
                return DivTabsBinder.d((DivTabsBinder) target);
        }
    }
}
