// Stand-in for the Facebook Android SDK (com.facebook.share.model.GameRequestContent).
package com.facebook.share.model;

import java.util.List;

/**
 * Every setter ignores its argument, so the built content is empty.
 */
public final class GameRequestContent {

    public static class Builder {

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setData(String data) {
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent();
        }
    }
}
