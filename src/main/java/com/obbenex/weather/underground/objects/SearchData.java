package com.obbenex.weather.underground.objects;

/**
 * One city offered by the search; its text, "City, Country", is what a suggestion row shows.
 */
public class SearchData {
    String key;
    String city;
    String country;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        // A null city or country prints as "null"; London and United Kingdom give "London, United
        // Kingdom".
        return city + ", " + country;
    }
}
