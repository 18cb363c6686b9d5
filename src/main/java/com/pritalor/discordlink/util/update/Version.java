package com.pritalor.discordlink.util.update;

/**
 * A dotted version such as "4.5.3". Each part counts by its leading digits, so "5.0-SNAPSHOT" reads
 * as 5.0; a missing or non-numeric part counts as 0, so "4.5" equals "4.5.0".
 */
public class Version {

    private int[] parts;

    public Version(String version) {
        String[] split = version.split("\\.");
        this.parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            String digits = split[i].trim().replaceAll("\\D.*", "");
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    private int getPart(int index) {
        return index < parts.length ? parts[index] : 0;
    }

    /**
     * True when this version is older than the given one, e.g. 4.5.3 is outdated against 4.10.
     */
    public boolean isOutdated(Version other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            if (getPart(i) != other.getPart(i)) {
                return getPart(i) < other.getPart(i);
            }
        }
        return false;
    }

}
