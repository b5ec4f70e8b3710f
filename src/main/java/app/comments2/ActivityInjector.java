package app.comments2;

/**
 * Интерфейс инъектора.
 */
public interface ActivityInjector {

    /**
     * Метод для инъекции зависимостей.
     */
    void inject9();
}
