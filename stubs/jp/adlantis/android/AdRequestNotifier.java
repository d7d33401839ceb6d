/* Stand-in for the AdLantis SDK, an ad service that is not rebuilt here: it serves no real ads. */
package jp.adlantis.android;

/** What sends an AdRequestListener its events: the AdlantisView. */
public interface AdRequestNotifier {
}
