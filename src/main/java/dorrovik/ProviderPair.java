/*
 * Immutable pairing of a descriptor with a tagged options holder, both stored exactly as passed,
 * including null.
 */
package dorrovik;

import holders.TaggedHolder;

import descriptors.Descriptor;

public final class ProviderPair {
  public final Descriptor descriptor;
  public final TaggedHolder options;

  public ProviderPair(Descriptor descriptor, TaggedHolder options) {
    this.descriptor = descriptor;
    this.options = options;
  }
}
