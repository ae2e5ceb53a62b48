/*
 * Lists the lifecycle stages an ad can report, from the start of loading through expiry and
 * destruction.
 */
package app.ads8;

public enum AdLoadState {
    LoadingStarted,
    Loaded,
    FailedToLoad,
    ShowInitiated,
    ViewabilityShow,
    Shown,
    FailedToShow,
    Clicked,
    Appeared,
    Disappeared,
    Finished,
    Expired,
    Destroyed
}
