// Stand-in for the Facebook SDK's service error (the service is not rebuilt here).
package com.facebook.android;

/**
 * Carries no message, type or code, unlike the SDK's class.
 */
public class FacebookError extends RuntimeException {
}
