// Stand-in: BidMachine (and its copy of protobuf) is not served by Maven; only the called type is here.
package com.explorestack.protobuf;

/** A protobuf struct of custom parameters. */
public final class Struct {
}
