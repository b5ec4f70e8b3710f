package app.source;

import okhttp3.OkHttpClient;

/**
 * Интерфейс, предоставляющий клиента провайдера.
 */
public interface ProviderHolder {
    /**
     * Метод получения клиента провайдера.
     * @return Клиент провайдера.
     */
    OkHttpClient getProvider();
}
