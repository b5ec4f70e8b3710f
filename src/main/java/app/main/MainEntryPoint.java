/*
 * Entry point reached by casting the activity's generated component.
 */
package app.main;

public interface MainEntryPoint {
    void inject2();
}
