/*
 * Stand-in for the money SDK's ad data: the ad position an answer is about.
 */
package sdk.adbase.model

class AdData(val adId: String? = null)
