/*
 * Holds every pin still waiting to be claimed, mapped to its PinRequest, in one static concurrent
 * map shared by the login listeners, PinRequest and the Discord listener. Registering a pin that
 * is already present replaces the older request.
 */
package com.pritalor.discordlink.pin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PendingPinRequest {

    private static Map<String, PinRequest> pinToRequest = new ConcurrentHashMap<>();

    public static void register(PinRequest pinRequest) {
        pinToRequest.put(pinRequest.getPin(), pinRequest);
    }

    public static void delete(String pin) {
        pinToRequest.remove(pin);
    }

    public static boolean hasPin(String pin) {
        return pinToRequest.containsKey(pin);
    }

    public static PinRequest getRequest(String pin) {
        return pinToRequest.get(pin);
    }
}
