package app.di;

import app.background.BackgroundServiceInjector;

import app.component.ComponentMarker;

import app.service.AppServiceInjector;

/**
 * Declares no members. It only combines the two service injector interfaces.
 */
public abstract class BaseService implements ComponentMarker, AppServiceInjector, BackgroundServiceInjector {
}
