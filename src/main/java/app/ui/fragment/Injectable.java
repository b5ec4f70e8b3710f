/*
 * Injection entry point that HiltFragment casts its generated component to.
 */
package app.ui.fragment;

public interface Injectable {

   void injectFranchisesFragment();
}
