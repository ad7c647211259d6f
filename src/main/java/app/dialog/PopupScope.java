/*
 * Declares a two-value enum, Normal or Global, with no fields or behavior of its own.
 */
package app.dialog;

//弹窗生效范围
public enum PopupScope {
    Normal,
    Global,
}
