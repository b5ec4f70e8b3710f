package app.base;

/**
 * Интерфейс инъектора.
 */
public interface FragmentInjector {

    /**
     * Метод для инъекции зависимостей.
     */
    void inject7();
}
