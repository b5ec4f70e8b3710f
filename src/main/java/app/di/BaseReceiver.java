package app.di;

import app.component.ComponentMarker;

import app.torvoza.TorvoZa;

import app.hilt3.RetainedComponents;

import app.hilt3.ServiceComponents;

import app.source.ProviderHolder;

import app.source.SourceHolder;

/**
 * Declares no members. Besides the component entry points, it also takes on Initializer, the type
 * BaseApplication casts its component to.
 */
public abstract class BaseReceiver implements TorvoZa.TorvoZaFlag, RetainedComponents.ViewModelComponentProvider,
        ServiceComponents.ServiceComponentProvider, ComponentMarker, Initializer, SourceHolder, ProviderHolder {
}
