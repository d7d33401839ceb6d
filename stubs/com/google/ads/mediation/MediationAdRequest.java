/* Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it shows and serves no real ads. */
package com.google.ads.mediation;

/** The mediation's request as an adapter receives it; the adapters here read nothing from it. */
public class MediationAdRequest {
}
