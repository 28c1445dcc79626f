/*
 * Mutable bean for a social profile plus the game's client id and secret, filled through setters
 * and read back by getters. Every value, including verified, gender and timezone, is a string kept
 * without parsing or checks, and any field never set stays null.
 */
package com.zalbezo.gp.model;

/**
 * The Facebook profile uploaded by AccountManager.uploadUserInfo; clientId is the game id.
 */
public class UserInfo {
    private String clientId;
    /**
     * Readable through getClientSecret but left out of toString, so logging the object does not
     * print it.
     */
    private String clientSecret;
    /**
     * The profile's own id, distinct from clientId, which identifies the game.
     */
    private String id;
    private String email;
    private String firstName;
    private String gender;
    private String lastName;
    private String link;
    private String locale;
    private String name;
    private String timezone;
    private String verified;
    /**
     * Held as given; no date format is checked or assumed.
     */
    private String updatedTime;

    public String getClientId() {
        return clientId;
    }

    /**
     * The only writer of clientId; the setter and getter names differ, so callers set it through
     * setGameId.
     */
    public void setGameId(String gameId) {
        this.clientId = gameId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    @Override
    public String toString() {
        // Fields show as key=value in declaration order, with a null printed as the text null, for
        // example email=null.
        return "UserInfo{clientId=" + clientId
                + ", id=" + id
                + ", email=" + email
                + ", firstName=" + firstName
                + ", gender=" + gender
                + ", lastName=" + lastName
                + ", link=" + link
                + ", locale=" + locale
                + ", name=" + name
                + ", timezone=" + timezone
                + ", verified=" + verified
                + ", updatedTime=" + updatedTime + "}";
    }
}
