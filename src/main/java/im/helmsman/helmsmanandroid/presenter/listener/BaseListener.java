/*
 * Empty marker interface that declares no callbacks of its own.
 */
package im.helmsman.helmsmanandroid.presenter.listener;

public interface BaseListener {
}
