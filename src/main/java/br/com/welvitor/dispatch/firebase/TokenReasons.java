package br.com.welvitor.dispatch.firebase;

/**
 * Values of the reason field that choose which sign-in message follows a login invalidation.
 */
public interface TokenReasons {
	String CHANGED = "token_changed";
	String INVALIDATED = "token_invalidated";
}
