// Stands in for the leaderboard library core's payment: an item bought at a price through a
// provider, identified and given its state by the leaderboard server (the PaymentController
// stand-in).
package com.scoreloop.client.android.core.model;

public class Payment {
    public enum State {
        PENDING, BOOKED, FAILED
    }

    private String identifier;
    private State state;
    private PaymentProvider paymentProvider;
    private GameItem gameItem;
    private Price price;

    public String getIdentifier() {
        return identifier;
    }

    public State getState() {
        return state;
    }

    // Set by the server stand-in only.
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    // Set by the server stand-in only.
    public void setState(State state) {
        this.state = state;
    }

    public void setPaymentProvider(PaymentProvider paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public void setGameItem(GameItem gameItem) {
        this.gameItem = gameItem;
    }

    public void setPrice(Price price) {
        this.price = price;
    }
}
