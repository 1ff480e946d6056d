// Stands in for the leaderboard library core's callback that receives a value or an exception.
package com.scoreloop.client.android.core.model;

public interface Continuation {
    void withValue(Object value, Exception exception);
}
