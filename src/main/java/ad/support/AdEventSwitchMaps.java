/*
 * Builds two static lookup tables once, when the class is first loaded. Each table turns a
 * TrackingEvent or TrackingAction constant's ordinal into a fixed case number from 1 upward. Code
 * elsewhere indexes a table with constant.ordinal() and switches on the number it reads, so the
 * case numbers do not change if the enum constants are reordered. Each entry is written in its own
 * try block, so a constant absent from the enum loaded at runtime leaves its slot at 0 instead of
 * failing the whole static initializer. A slot at 0 matches no numbered case.
 */
package ad.support;

import ad.tracking.TrackingAction;
import ad.tracking.TrackingEvent;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class AdEventSwitchMaps {
    /**
     * Indexed by TrackingEvent ordinal, with values 1 to 21 in the order assigned below; for
     * example, OnClick reads 3 whatever its ordinal is.
     */
    public static final int[] $SwitchMap$ad$tracking$TrackingEvent;
    /**
     * Indexed by TrackingAction ordinal, with values 1 to 22; for example, Skip reads 4 and
     * ReportClick reads 22.
     */
    public static final int[] $SwitchMap$ad$tracking$TrackingAction;

    static {
        // Sized from values().length, so every ordinal of the loaded enum has an in-range slot,
        // and all slots start at 0.
        int[] events = new int[TrackingEvent.values().length];
        try {
            // A NoSuchFieldError means this constant does not exist at runtime; the error is
            // swallowed, the slot stays 0 and the remaining entries are still written.
            events[TrackingEvent.OnImpression.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnBillableImpression.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnClick.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnMute.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnUnMute.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnPause.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnResume.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnSkip.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnClose.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnStart.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnFirstQuartile.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnMidpoint.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnThirdQuartile.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnComplete.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnProgress.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnUseCustomClose.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnScheduled.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnNavigate.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnExpand.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            events[TrackingEvent.OnCollapse.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // OnClickResolved gets the highest event number, 21, which equals the number of events
            // mapped here.
            events[TrackingEvent.OnClickResolved.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        // The final field is assigned once, after all event entries are written.
        $SwitchMap$ad$tracking$TrackingEvent = events;
        // Built the same way as the event table, numbering TrackingAction constants from 1 in the
        // order below.
        int[] actions = new int[TrackingAction.values().length];
        try {
            actions[TrackingAction.Track.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Open.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.NotifyOpen.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Skip.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Close.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Mute.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.UnMute.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Repeat.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Show.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Hide.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Progress.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Schedule.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Start.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.LockVisibility.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.UnlockVisibility.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.SimulateClick.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.OpenPrivacySheet.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.ToggleStateGroups.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Expand.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.Collapse.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.RequestPermission.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            actions[TrackingAction.ReportClick.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        // Assigned after all 22 action entries have been attempted.
        $SwitchMap$ad$tracking$TrackingAction = actions;
    }
}
