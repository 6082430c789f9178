// Stand-in for the Facebook SDK's activity-result router: no results ever reach it.
package com.facebook;

public interface CallbackManager {

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
