/*
 * ProductType2 names are what AppEnvironment stores; renaming a constant makes stored values fall
 * back to STANDARD on load.
 */
package app.core;

/**
 * Sign-in kinds of the SSO screens, and (ProductType2) the kind of web service the app logs in to.
 */
public enum AuthType {
    DAccount,
    Saml2;

    /** STANDARD and ENTERPRISE use the built-in service address; SERVER uses the address set in About. */
    public enum ProductType2 {
        STANDARD,
        SERVER,
        ENTERPRISE
    }
}
