package app.di;

import app.component.ComponentMarker;

import app.hilt3.ActivityComponents;

import app.hilt3.RetainedComponents;

import app.retained.RetainedComponent;

/**
 * Declares no members. It only joins the retained and activity component interfaces.
 */
public abstract class BaseFragment implements RetainedComponent, ActivityComponents.ActivityComponentProvider,
        RetainedComponents.RetainedLifecycleProvider, ComponentMarker {
}
