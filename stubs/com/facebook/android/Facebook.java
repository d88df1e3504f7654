// Stand-in for the Facebook sign-in and post service, which is not rebuilt here: only the members
// that Share uses. A dialog closes at once with no values.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

public class Facebook {
    /**
     * The app id is ignored, even when null, which the SDK's constructor rejects.
     */
    public Facebook(String appId) {
    }

    /** Hands the listener onComplete with an empty Bundle, as a dialog that closed with no values. */
    public void dialog(Context context, String action, DialogListener listener) {
        listener.onComplete(new Bundle());
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
