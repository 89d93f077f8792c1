/**
 * Holds two shared static ClientUtils references, cookiePrefixParameter and cookieDomainParameter,
 * and nothing else.
 */
class GrandExchangeOffer {
	static ClientUtils cookiePrefixParameter;
	static ClientUtils cookieDomainParameter;
}
