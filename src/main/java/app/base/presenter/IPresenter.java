package app.base.presenter;

/**
 * A presenter of the older address pages, as its page holds it.
 */
public interface IPresenter {
}
