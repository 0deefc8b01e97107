package com.obbenex.weather.underground.objects;

/**
 * A saved location; Gson writes and reads its fields in the JSON list kept in preferences.
 */
public class AddLocationData {
    /**
     * Gson reads and writes these by field name, so renaming one changes the saved JSON keys.
     */
    String key;
    String name;
    int daynight;

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDaynight(int daynight) {
        this.daynight = daynight;
    }
}
