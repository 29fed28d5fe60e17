// Stand-in for the Facebook Android SDK (com.facebook.share.Sharer).
package com.facebook.share;

public interface Sharer {

    final class Result {
        final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
