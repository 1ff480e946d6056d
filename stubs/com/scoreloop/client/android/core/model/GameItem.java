// Stands in for the leaderboard library core's item for sale.
package com.scoreloop.client.android.core.model;

public class GameItem {
    private final String name;

    public GameItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
