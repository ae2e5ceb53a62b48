package ads;

/** The events that PurchaseTracker's event flow carries (the interstitials seen). */
public abstract class AdErrorFactory {
}
