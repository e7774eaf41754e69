/*
 * Stand-in for the money SDK's callback to the app; the app overrides nothing of it.
 */
package lib.core.notify;

public interface SdkCallback {
}
