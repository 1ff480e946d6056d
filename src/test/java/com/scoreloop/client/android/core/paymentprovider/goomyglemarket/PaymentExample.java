package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import android.app.Activity;

import com.scoreloop.client.android.core.controller.PaymentProviderController;
import com.scoreloop.client.android.core.controller.PaymentProviderControllerObserver;
import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.PaymentProvider;
import com.scoreloop.client.android.core.model.Price;
import com.scoreloop.client.android.core.model.Session;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the leaderboard core's part of a purchase: initializes the provider with the app's context,
 * creates its controller by class name and checks out a product at a price, then prints what the
 * observer was told. The stand-in market leaves it unpaid: canceled.
 * Run with: mvn -B test -Dtest=PaymentExample
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

    @Test
    public void checkout() throws Exception {
        SystemPart system = new SystemPart();
        goomygleMarketPaymentProvider provider = new goomygleMarketPaymentProvider();
        provider.initialize(system.app);
        PaymentProviderController controller = (PaymentProviderController) Class.forName(provider.getPaymentProviderControllerClassName())
                .getConstructor(Session.class, PaymentProviderControllerObserver.class, PaymentProvider.class)
                .newInstance(new Session(system.app), system, provider);
        Price price = new Price("0.99 EUR", Collections.<String, Object>singletonMap("product_id", "golden_arrows"));
        GameItem item = new GameItem("golden arrows");
        controller.checkout(Robolectric.buildActivity(Activity.class).setup().get(), item, price);
        system.settle();
        System.out.println("checkout of " + item + " at " + price + ": the observer was told " + system.told);
    }
}
