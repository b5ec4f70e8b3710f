package app.source;

import session.AuthManager;

/**
 * Интерфейс, предоставляющий {@link AuthManager}.
 */
public interface SourceHolder {
    /**
     * @return Экземпляр {@link AuthManager}.
     */
    AuthManager resolveSource();
}
