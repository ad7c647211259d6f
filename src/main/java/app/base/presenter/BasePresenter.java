/*
 * Keeps the page's context and view for subclasses and builds models by reflection.
 */
package app.base.presenter;

import android.content.Context;

import app.core.sdk.base.view.BaseView;

/**
 * Base of the older address pages' presenters: the page's context and view, and the models
 * (repositories built on a context) the presenter reads.
 */
public class BasePresenter {
    public final Context context;
    public final BaseView view;

    public BasePresenter(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /** A new model of the given class, made with its (Context) constructor. */
    public <T> T createModel(Context context, Class<T> type) {
        try {
            // Needs a public constructor that takes exactly a Context; a missing one, or any
            // exception the constructor throws, comes out as an IllegalArgumentException naming
            // the class.
            return type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no (Context) constructor in " + type.getName(), e);
        }
    }
}
