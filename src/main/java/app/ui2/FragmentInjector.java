/*
 * Injection entry point taken from the fragment component to fill a PeopleFragment.
 */
package app.ui2;

public interface FragmentInjector {
  void injectFragment(PeopleFragment fragment);
}
