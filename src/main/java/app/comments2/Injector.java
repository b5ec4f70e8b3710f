package app.comments2;

/**
 * Интерфейс инъектора.
 */
public interface Injector {
    /**
     * Метод для инъекции зависимостей.
     */
    void inject10();
}
