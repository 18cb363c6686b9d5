// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;

/** Meta of any item (name, lore) and of fireworks (power, effects). */
public final class StandInItemMeta implements FireworkMeta {

    private String displayName;
    private List<String> lore;
    private int power;
    private List<FireworkEffect> effects = new ArrayList<>();

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        if (effect == null) {
            throw new IllegalArgumentException("Effect cannot be null");
        }
        effects.add(effect);
    }

    @Override
    public List<FireworkEffect> getEffects() {
        return new ArrayList<>(effects);
    }

    @Override
    public int getPower() {
        return power;
    }

    @Override
    public void setPower(int power) {
        if (power < 0 || power > 127) {
            throw new IllegalArgumentException("Power must be 0-127: " + power);
        }
        this.power = power;
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.effects = new ArrayList<>(effects);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives a short summary for console and test output: the display name with colour codes
     * stripped (or "-" if unset) and the lore. Bukkit's item meta instead prints its serialized
     * fields.
     */
    @Override
    public String toString() {
        return "name=" + (displayName == null ? "-" : "\"" + Text.strip(displayName) + "\"")
                + (lore == null ? "" : ", lore=" + lore);
    }
}
