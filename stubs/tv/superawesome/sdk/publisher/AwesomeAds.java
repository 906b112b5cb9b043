package tv.superawesome.sdk.publisher;

// Stand-in for AwesomeAds of the ad network SDK tv.superawesome.sdk.publisher (the ad-quality SDK names it): only what that code uses.
public class AwesomeAds {
}
