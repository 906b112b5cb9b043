package com.google.android.play.core.review;

/**
 * Stand-in for Play In-App Review: the ticket for one review flow.
 */
public class ReviewInfo {
    ReviewInfo() {
    }
}
