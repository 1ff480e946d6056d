/*
 * Issues random nonces and checks that signed billing data carries one of them. generateNonce
 * records each value in a shared set. verifyNonce reads the "nonce" field from the signed JSON and
 * removes a matching value, so each issued nonce is accepted only once.
 */
package com.scoreloop.client.android.core.paymentprovider.goomyglemarket;

import java.security.SecureRandom;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingNonceManager {
    private static final SecureRandom random = new SecureRandom();
    private static HashSet<Long> issuedNonces = new HashSet<Long>();

    public static long generateNonce() {

        long nonce = random.nextLong();

        issuedNonces.add(nonce);

        return nonce;
    }

    public static boolean verifyNonce(String signedData) {

        long nonce = extractNonce(signedData);

        boolean nonceOK = issuedNonces.contains(nonce);

        if (nonceOK) {
            removeNonce(nonce);
        }

        return nonceOK;
    }

    private static long extractNonce(String signedData) {

        // Stays 0 if the JSON fails to parse, and optLong also yields 0 when the field is absent.
        long nonce = 0;

        try {
            JSONObject jsonObject = new JSONObject(signedData);
            nonce = jsonObject.optLong("nonce");

        } catch (JSONException e) {
        }

        return nonce;
    }


    public static void removeNonce(long nonce) {
        issuedNonces.remove(nonce);
    }
}
