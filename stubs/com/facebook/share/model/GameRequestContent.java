/*
 * Keeps only a title, message and recipients, while the library's request also carries data,
 * action type, object id, filters and suggestions.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook Android SDK (share): a game request to friends.
 */
public final class GameRequestContent {
    private final String title;
    private final String message;
    private final List<String> recipients;

    private GameRequestContent(Builder builder) {
        title = builder.title;
        message = builder.message;
        recipients = builder.recipients;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public static class Builder {
        private String title;
        private String message;
        private List<String> recipients = new ArrayList<>();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = new ArrayList<>(recipients);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
