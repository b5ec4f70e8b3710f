package app.di;

import app.component.ComponentMarker;

import app.factories.ViewModelFactories;

import app.hilt3.FragmentComponents;

import app.main.MainEntryPoint;

import app.reader.ReaderActivityInjector;

/**
 * Declares no members. It only gathers the activity-level entry points into one type.
 */
public abstract class BaseActivity implements ViewModelFactories.ActivityFactoryEntryPoint,
        FragmentComponents.FragmentComponentProvider, ComponentMarker, MainEntryPoint, ReaderActivityInjector {
}
