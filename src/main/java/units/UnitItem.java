/*
 * Immutable holder: the three values are fixed by the constructor and only read back through the
 * getters, so an item never changes once it is built.
 */
package units;

/**
 * One temperature unit of the converter: its name, a type label and the icon shown beside it.
 */
public class UnitItem {
    private final String name;
    private final String type;
    private final int iconRes;

    public UnitItem(String name, String type, int iconRes) {
        this.name = name;
        this.type = type;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }
}
