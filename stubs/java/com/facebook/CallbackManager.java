// Stand-in for the Facebook SDK (com.facebook.CallbackManager): the host forwards its
// onActivityResult here, and the result goes to the callback registered for that request code.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
