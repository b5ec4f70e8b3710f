/*
 * Injection hook that ReaderContextListener calls on the activity's generated component.
 */
package app.reader;

public interface ReaderActivityInjector {

   void inject();
}
