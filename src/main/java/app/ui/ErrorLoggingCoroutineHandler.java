package app.ui;

import cc.y_2;

public final class ErrorLoggingCoroutineHandler extends jb.a_2 implements y_2 {
    public ErrorLoggingCoroutineHandler() {
        super(y_2.a_2.b);
    }

    @Override // cc.y_2
    public final void N(jb.f context, Throwable th) {
        // Errors reaching this handler are only printed, never rethrown.
        th.printStackTrace();
    }
}
