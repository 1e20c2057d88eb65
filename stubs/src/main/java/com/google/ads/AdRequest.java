/*
 * Stand-in for the ad SDK's request class: no ad service can be had here, so a request carries
 * nothing and asks for nothing.
 */
package com.google.ads;

public final class AdRequest {
}
