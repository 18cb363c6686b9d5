/*
 * Represents one pending link attempt: the player's UUID, name, noNick flag and a four-digit pin
 * that differs from every other pending pin. The constructor picks and registers the pin, then
 * schedules its removal after 20 * 60 ticks.
 */
package com.pritalor.discordlink.pin;

import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;
import java.util.UUID;

public class PinRequest {

    /**
     * pid is a random id for this request, so the timeout deletes the pin only if it still belongs
     * to this request and not to a newer one that reused the same pin string.
     */
    private UUID pid;
    private String pin;
    private UUID playerID;
    private String playerName;
    private boolean noNick;

    public PinRequest(UUID playerID, String playerName, boolean noNick) {
        this.pid = UUID.randomUUID();
        this.playerID = playerID;
        this.playerName = playerName;
        this.noNick = noNick;

        // A pin is picked and registered in one step, so two logins at once get different pins.
        synchronized (PendingPinRequest.class) {
            this.pin = generatePIN();
            PendingPinRequest.register(this);
        }

        //delete pin on timeout
        Scheduler.runTaskLater(() -> {
            PinRequest request = PendingPinRequest.getRequest(pin);
            if (request != null) {
                // A pin that was already claimed, or taken by another request, is left alone.
                if (request.getPid().equals(pid)) {
                    PendingPinRequest.delete(pin);
                }
            }
        }, 20 * 60);
    }

    private static Random rand = new SecureRandom();
    /**
     * "#0000" pads to four digits, e.g. 42 gives "0042". nextInt(10000) gives 0 to 9999, so there
     * are 10000 possible pins.
     */
    private static NumberFormat formatter = new DecimalFormat("#0000");

    private static String generatePIN() {
        String pin = formatter.format(rand.nextInt(10000));
        // Draws again until the pin is unused. This relies on the lock in the constructor so that
        // no other request can register the same pin in between.
        while (PendingPinRequest.hasPin(pin)) { pin = formatter.format(rand.nextInt(10000)); }
        return pin;
    }

    public UUID getPlayerID() { return playerID; }
    public String getPin() { return pin; }
    public UUID getPid() { return pid; }
    public boolean isNoNick() { return noNick; }
    public String getPlayerName() {
        return playerName;
    }
}
