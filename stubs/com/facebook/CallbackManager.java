// Stand-in for the Facebook Android SDK (com.facebook.CallbackManager). The stand-in login and
// dialogs answer their own callbacks, so no activity result is meant for this manager.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
