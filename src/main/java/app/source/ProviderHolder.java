package app.source;

import net.jalvovia.w_2;

/**
 * Интерфейс, предоставляющий клиента провайдера.
 */
public interface ProviderHolder {
    /**
     * Метод получения клиента провайдера.
     * @return Клиент провайдера.
     */
    w_2 getProvider();
}
