package app.di;

import app.component.ComponentMarker;

import app.factories.ViewModelFactory;

/**
 * Declares no members. AppComponent2 extends this and overrides the view-model map methods it
 * inherits.
 */
public abstract class BaseComponent implements ViewModelFactory.ViewModelMapEntryPoint, ComponentMarker {
}
