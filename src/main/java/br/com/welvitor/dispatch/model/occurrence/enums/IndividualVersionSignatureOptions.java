package br.com.welvitor.dispatch.model.occurrence.enums;

/**
 * How an individual's version was signed: with a drawn signature, or not signed because the
 * individual was unable to or refused to sign.
 */
public enum IndividualVersionSignatureOptions {
    SIGNATURE,
    UNABLE,
    DENIED
}
