/*
 * Mutable flags recording whether each chats event was already sent; the no-argument constructor
 * leaves both false.
 */
package app.chats.state;

public final class ShownFlags {
    public boolean bannerChatShown;
    public boolean welcomeOfferChatsShown;

    // z2 is accepted but not stored
    public ShownFlags(boolean z, boolean z2, boolean z3) {
        this.bannerChatShown = z;
        this.welcomeOfferChatsShown = z3;
    }

    public ShownFlags() {
    }
}
