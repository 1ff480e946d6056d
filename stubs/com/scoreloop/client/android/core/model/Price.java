// Stands in for the leaderboard library core's price of an item; its properties carry the
// payment provider's data, such as the market's product_id.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Price {
    private final String amount;
    private final Map<String, Object> properties;

    public Price(String amount, Map<String, Object> properties) {
        this.amount = amount;
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return amount;
    }
}
