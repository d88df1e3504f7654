// Stand-in for the Facebook SDK's dialog error (the service is not rebuilt here).
package com.facebook.android;

/**
 * Has only a no-argument form, without the message, error code and failing URL of the SDK's class.
 */
public class DialogError extends Throwable {
}
