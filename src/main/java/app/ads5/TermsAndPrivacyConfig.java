/*
 * Config holding one mutable test flag; equals and hashCode both use only that flag, and toString
 * also prints two fixed URLs that are not fields.
 */
package app.ads5;

public final class TermsAndPrivacyConfig {
    public boolean setGdprToUserForTest;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TermsAndPrivacyConfig)) {
            return false;
        }
        TermsAndPrivacyConfig termsAndPrivacyConfig = (TermsAndPrivacyConfig) obj;
        return this.setGdprToUserForTest == termsAndPrivacyConfig.setGdprToUserForTest;
    }

    @Override
    public final int hashCode() {
        // Fixed constants are folded in first, then the flag adds 1231 if true and 1237 if false,
        // so equal flags always give equal hashes.
        return (-1285270232 * 31 + 1628791591) * 31 + (this.setGdprToUserForTest ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // The URLs are literals here, so they are the same for every instance.
        StringBuilder sb = new StringBuilder("TermsAndPrivacyConfig(privacyPolicyUrl=");
        sb.append("https://app.example/#privacy");
        sb.append(", termsOfServiceUrl=");
        sb.append("https://app.example/#terms");
        sb.append(", setGdprToUserForTest=");
        return sb.append(this.setGdprToUserForTest).append(")").toString();
    }
}
