package ecard;

/**
 * Stand-in for the outside ecard library's E_SECURE, which can't be had. TestPin only constructs
 * it, so it holds nothing.
 */
public class E_SECURE {
}
